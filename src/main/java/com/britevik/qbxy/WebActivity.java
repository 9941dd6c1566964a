/*
 * init reads the extras once, in this order: contentData, then url, then pagePolicyCode. Any other
 * code (QQ, Pay, Bank), or none, leaves the page empty, with the toolbar title from the code or
 * 详情. Both fetches go through showBlackLoading and pageBlock. pageBlock loads the returned HTML
 * with getHostUrl() as base, so relative links resolve against the host.
 */
package com.britevik.qbxy;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.britevik.common.Global;
import com.britevik.common.ui.BaseActivity;
import com.britevik.qbxy.api.APIManager;
import com.britevik.qbxy.utils.MyToast;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows contentData as HTML, else loads url, else fetches the page of its policy: LoanPolicy and
 * Liability through getSinglePage (page id in the enum), HT through getLoanContract(loanID).
 * Both replies carry the page's HTML in "data".
 */
@EActivity(R.layout.activity_web)
public class WebActivity extends BaseActivity {

    /**
     * Titles fill the toolbar. init reads pageId only for LoanPolicy and Liability.
     */
    public enum PagePolicyCode {
        QQ("在线客服", 0),
        Liability("责任条款", 2),
        LoanPolicy("借款协议", 1),
        Pay("在线支付", 0),
        Bank("银行卡认证", 0),
        HT("借款合同", 0);

        private final String title;
        /** getSinglePage id; 0 when the page is not a single page. */
        private final int pageId;

        PagePolicyCode(String title, int pageId) {
            this.title = title;
            this.pageId = pageId;
        }

        public String getTitle() {
            return title;
        }

        public int getPageId() {
            return pageId;
        }
    }

    @Extra
    String url;
    @Extra
    PagePolicyCode pagePolicyCode;
    @Extra
    int loanID;
    @Extra
    String contentData;

    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    WebView webView;

    /**
     * One callback for both fetches. A reply without "data" shows the JSON error as a toast; a
     * failure only hides the dialog and leaves the page empty.
     */
    APIManager.APIManagerInterface.baseBlock pageBlock = new APIManager.APIManagerInterface.baseBlock() {
        @Override
        public void Success(Context context, JSONObject response, int index) {
            hideProgressDialog();
            try {
                showHtml(response.getString("data"));
            } catch (JSONException e) {
                MyToast.showToast(context, e.getMessage());
            }
        }

        @Override
        public void Failure(Context context, JSONObject response, int index) {
            hideProgressDialog();
        }
    };

    @AfterViews
    void init() {
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText(pagePolicyCode == null ? "详情" : pagePolicyCode.getTitle());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView rather than handing them
        // to a browser app.
        webView.setWebViewClient(new WebViewClient());
        if (contentData != null) {
            showHtml(contentData);
        } else if (url != null) {
            webView.loadUrl(url);
        } else if (pagePolicyCode == PagePolicyCode.LoanPolicy || pagePolicyCode == PagePolicyCode.Liability) {
            showBlackLoading();
            // Page id 1 for LoanPolicy, 2 for Liability.
            APIManager.getInstance().getSinglePage(this, pagePolicyCode.getPageId(), pageBlock);
        } else if (pagePolicyCode == PagePolicyCode.HT) {
            showBlackLoading();
            // loanID stays 0 when the extra was not given.
            APIManager.getInstance().getLoanContract(this, loanID, pageBlock);
        }
    }

    void showHtml(String html) {
        webView.loadDataWithBaseURL(Global.getHostUrl(), html, "text/html", "utf-8", null);
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
