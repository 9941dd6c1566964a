/*
 * Drives the loan app's home screen: it asks the server for the user's loan state, certification
 * state, support contact and banner image, then switches between a borrow/repay entry panel and a
 * loan-detail panel. initStatus is the refresh entry point, reached on first visibility,
 * pull-to-refresh and EventBus events; it fires three independent requests whose callbacks fill
 * the shared fields loanStatus, loanid, isShow, authenModel and kfQQ. showView is called only from
 * the loan-status callbacks, and the two button handlers read those fields later. EventBus
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package com.britevik.qbxy.fragment.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.britevik.common.Global;
import com.britevik.common.model.PageInfo;
import com.britevik.qbxy.R;
import com.britevik.qbxy.WebActivity;
import com.britevik.qbxy.WebActivity_;
import com.britevik.qbxy.activity.certification.NecessaryActivity_;
import com.britevik.qbxy.activity.loan.RepaymentActivity_;
import com.britevik.qbxy.adapter.ProductAdapter;
import com.britevik.qbxy.api.APIManager;
import com.britevik.qbxy.cEnum.LoanDetailStatus;
import com.britevik.qbxy.cEnum.LoanStatus;
import com.britevik.qbxy.customview.NoScrollListView;
import com.britevik.qbxy.event.CertificationEvent;
import com.britevik.qbxy.event.LoanEvent;
import com.britevik.qbxy.event.UserEvent;
import com.britevik.qbxy.fragment.common.BaseLazyFragment;
import com.britevik.qbxy.model.AuthenModel;
import com.britevik.qbxy.model.ProductModel;
import com.britevik.qbxy.utils.MatchUtil;
import com.britevik.qbxy.utils.PrefsUtil;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_main)
public class MainFragment extends BaseLazyFragment {

    @ViewById
    TextView mToolbarTitleTV, tv_status, tv_remark,tv_tip;
    @ViewById
    Button btn_loan, btn_status;
    @ViewById
    RelativeLayout rtl_unjk, rtl_jk;
    @ViewById
    LinearLayout line_jk;

    @ViewById
    TwinklingRefreshLayout refresh;
    @ViewById
    ScrollView jk_scroll;
    @ViewById
    ImageView img_shenhe,home_bg;
    @ViewById
    NoScrollListView list_product;

    ProductAdapter productAdapter;
    /**
     * The adapter is built over this same list object, so the product callback changes it in place
     * and then calls notifyDataSetChanged instead of assigning a new list.
     */
    List<ProductModel> productModels = new ArrayList<>();

    AuthenModel authenModel;


    /**
     * Holds a LoanStatus value as an int; initStatus sets it to -1 before each fetch, so -1 means
     * no usable reply has arrived yet.
     */
    int loanStatus;
    /**
     * When 1, showView shows the rejected-application layout whatever loanStatus holds.
     */
    int isShow;
    /**
     * Taken from the loan-status reply and passed to the repayment screen by btn_loan.
     */
    int loanid;
    /**
     * Either a plain QQ number or a web address (see setDialog); stays null until tool_QQ
     * succeeds.
     */
    String kfQQ;

    /**
     * Runs once the views are bound. Pull-to-refresh reruns initStatus, but the banner image is
     * fetched only here.
     */
    @AfterViews
    void init() {
        initRefresh(refresh, false, new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                initStatus();
            }
        });

        productAdapter = new ProductAdapter(getContext(), productModels, R.layout.item_product);
        list_product.setAdapter(productAdapter);

        // A tap opens the product's web address in whatever app handles ACTION_VIEW for it.
        list_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                ProductModel productModel = productModels.get(i);
                Intent intent = new Intent();
                intent.setAction(intent.ACTION_VIEW);
                intent.setData(Uri.parse(productModel.getWebUrl()));
                startActivity(intent);
            }
        });
        getImage();
    }

    @Override
    public void onFirstUserVisible() {
        initStatus();
    }

    @Override
    public void onUserVisible() {

    }

    @Override
    public void onFirstUserInvisible() {

    }

    @Override
    public void onUserInvisible() {

    }

    /**
     * Resetting loanStatus first means a failed reply, or one whose result is not 1, reaches
     * showView as -1 rather than as the previous status. The three requests run in parallel and
     * may answer in any order; the refresh spinner is stopped by checkStatus's callbacks, not by
     * applyStatus's.
     */
    void initStatus() {
        loanStatus = -1;
        applyStatus();
        checkStatus();
        getQQServiceUrl();
    }

    /**
     * The reply's data field is itself a JSON string; its ImgUrl is saved under HOME_IMAGE1 and
     * shown in home_bg. On a JSON error or failure the image stays as it was.
     */
    void getImage(){
        APIManager.getInstance().tool_Advertising(getContext(), 1, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                String data= null;
                try {
                    data = response.getString("data");
                    JSONObject jsonObject=new JSONObject(data);
                    String ImgUrl=jsonObject.getString("ImgUrl");
                    PrefsUtil.setString(context,"HOME_IMAGE1",ImgUrl);
                    ImageLoader.getInstance().displayImage(ImgUrl,home_bg);
                } catch (JSONException e) {

                }

            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {

            }
        });

    }


    /**
     * Same nested-JSON format as getImage; ServiceUrl goes into kfQQ, and a failed request leaves
     * kfQQ unchanged.
     */
    void getQQServiceUrl() {
        APIManager.getInstance().tool_QQ(getContext(), new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                String data= null;
                try {
                    data = response.getString("data");
                    JSONObject jsonObject=new JSONObject(data);
                    kfQQ=jsonObject.getString("ServiceUrl");
                } catch (JSONException e) {

                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {

            }
        });
    }

    void showView() {
        // Rejected application: the status button is disabled, and a list of other loan products
        // is loaded below the tip.
        if (isShow==1){
            mToolbarTitleTV.setText("借款详情");
            rtl_unjk.setVisibility(View.GONE);
            line_jk.setVisibility(View.VISIBLE);
            tv_tip.setVisibility(View.VISIBLE);
            list_product.setVisibility(View.VISIBLE);
            img_shenhe.setImageResource(R.mipmap.icon_shenhefailure);
            tv_status.setText("很抱歉，审核失败");
            tv_remark.setText("很抱歉，您提交的资料不符合我们的放款条件");
            btn_status.setEnabled(false);
            btn_status.setText("审核失败");
            btn_status.setVisibility(View.VISIBLE);
            APIManager.getInstance().tool_LoanSystem(getContext(), new APIManager.APIManagerInterface.common_list() {
                @Override
                public void Success(Context context, List list, PageInfo info) {
                    // Clearing before addAll makes each load replace the list rather than append
                    // to it.
                    if (productModels.size() > 0) {
                        productModels.clear();
                    }
                    productModels.addAll(list);
                    productAdapter.notifyDataSetChanged();
                }

                @Override
                public void Failure(Context context, JSONObject response) {

                }
            });
        }else {
            // No order or a pending repayment both use the entry panel; only the title and the
            // btn_loan text differ.
            if (loanStatus == LoanStatus.NoOrder.getVal() || loanStatus == LoanStatus.Repayment.getVal()) {
                rtl_unjk.setVisibility(View.VISIBLE);
                line_jk.setVisibility(View.GONE);
                if (loanStatus == LoanStatus.NoOrder.getVal()) {
                    mToolbarTitleTV.setText("借款");
                    btn_loan.setText("我要借款");
                } else {
                    mToolbarTitleTV.setText("还款");
                    btn_loan.setText("我要还款");
                }
            } else if (loanStatus == LoanStatus.Applying.getVal() || loanStatus == LoanStatus.Advanceing.getVal()) {
                // Applying and Advanceing use the detail panel without the product list. A
                // loanStatus matching none of these branches, such as -1, changes no views and
                // leaves the previous layout on screen.
                mToolbarTitleTV.setText("借款详情");
                rtl_unjk.setVisibility(View.GONE);
                line_jk.setVisibility(View.VISIBLE);
                tv_tip.setVisibility(View.GONE);
                list_product.setVisibility(View.GONE);
                // For example, Applying shows icon_shenhe with the waiting texts and a grey
                // button, while Advanceing shows icon_shenhefinshed and a normal button labelled
                // for contacting support.
                img_shenhe.setImageResource(loanStatus == LoanStatus.Applying.getVal()? R.mipmap.icon_shenhe:R.mipmap.icon_shenhefinshed);
                tv_status.setText(loanStatus == LoanStatus.Applying.getVal() ? "审核中" : "恭喜您审核成功");
                tv_remark.setText(loanStatus == LoanStatus.Applying.getVal() ? "预计10分钟告诉您审核结果" : "您的申请已通过，请点击联系您的专属客服，了解放款事宜");
                btn_status.setVisibility(View.VISIBLE);
                btn_status.setEnabled(true);
                if (loanStatus == LoanStatus.Advanceing.getVal()) {
                    btn_status.setBackground(getResources().getDrawable(R.drawable.common_btn_bg));
                    btn_status.setText("联系客服");
                } else {
                    btn_status.setBackground(getResources().getDrawable(R.drawable.common_btn_grapy_bg));

                    btn_status.setText("请耐心等候");
                }
            }
        }
    }

    @Click
    void btn_status() {
        // The button is enabled for Applying too, but only Advanceing does anything. With no
        // contact yet, it refetches and the user has to tap again once the reply arrives.
        if (loanStatus == LoanStatus.Advanceing.getVal()){
            if(kfQQ == null || kfQQ.isEmpty()){
                showButtomToast("获取客服QQ失败，正在重新获取。");
                getQQServiceUrl();
                return;
            }
            setDialog();
        }
    }

    void setDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        // The custom layout is set on the window after show() because the dialog builds its own
        // content when first shown, which would replace a layout set earlier.
        alertDialog.show();

        Window window = alertDialog.getWindow();

        window.setContentView(R.layout.contact_service);

        // Touching outside does not close the dialog; only the two buttons dismiss it.
        alertDialog.setCanceledOnTouchOutside(false);

        Button cancel = (Button) window.findViewById(R.id.cancelBN);

        Button qqBn = (Button) window.findViewById(R.id.qqBN);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        Log.e("咨询客服",""+kfQQ);
        qqBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain QQ number opens the QQ chat, anything else is treated as a web page
                if (MatchUtil.isQQ(kfQQ)) {
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + kfQQ;
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    alertDialog.dismiss();
                } else {
                    // Any value that fails MatchUtil.isQQ is loaded as an address in WebActivity
                    // under the QQ page policy.
                    WebActivity_.intent(getContext()).url(kfQQ).pagePolicyCode(WebActivity.PagePolicyCode.QQ).start();
                    alertDialog.dismiss();
                }

            }
        });
    }

    /**
     * On result 1 the data string is split on commas: "2,15,0" gives loanStatus 2, loanid 15 and
     * isShow 0. The finally block calls showView even after a JSONException, and Failure calls it
     * too, so the panel is redrawn on every reply.
     */
    void applyStatus() {
        new APIManager().loan_applyLoanStatus(getContext(), new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                try {
                    if(response.getInt("result")==1){
                        // data has the form "loanStatus,loanid,isShow"
                        String data=response.getString("data");
                        String[] fields=data.split(",");
                        loanStatus = Integer.valueOf(fields[0]);
                        loanid=Integer.valueOf(fields[1]);
                        isShow=Integer.valueOf(fields[2]);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    showView();
                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {
                showView();
            }
        });
    }

    /**
     * The certification model is cached for btn_loan, which treats a null authenModel as not
     * logged in.
     */
    void checkStatus() {
        new APIManager().cert_CertStatus(getContext(), new APIManager.APIManagerInterface.common_object() {
            @Override
            public void Success(Context context, Object model) {
                authenModel = (AuthenModel) model;
                // The certification check ends the pull-to-refresh, whether it succeeds or fails.
                refresh.finishRefreshing();
            }

            @Override
            public void Failure(Context context, JSONObject response) {
                refresh.finishRefreshing();
            }
        });
    }

    @Click
    void btn_loan() {
        // This compares against LoanDetailStatus.Status_Passed, not the LoanStatus values used by
        // showView. Otherwise a loan application needs both a saved token and a cached
        // certification model; if either is missing, the login prompt is shown.
        if (loanStatus == LoanDetailStatus.Status_Passed.getVal()) {
            RepaymentActivity_.intent(MainFragment.this).loanid(loanid).start();
        } else {
            if (PrefsUtil.getString(getContext(), "token") != null && authenModel != null) {
                NecessaryActivity_.intent(MainFragment.this).start();
            } else {
                Global.AlertLogin(getContext());
            }
        }
    }
    /**
     * Replaces the cached certification model from the event without asking the server again.
     */
    @Subscribe
    public void onMessage(CertificationEvent.reloadEvent event) {
        authenModel = event.authenModel;
    }

    /**
     * Loan applied and loan repaid events both rerun the full refresh; with no threadMode they are
     * delivered on the posting thread, unlike the login handler, which asks for the main thread.
     */
    @Subscribe
    public void onMessage(LoanEvent.applyed event) {
        initStatus();

    }

    @Subscribe
    public void onMessage(LoanEvent.paymennted event) {
        initStatus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate rather than on visibility lets events arrive while the fragment
        // is hidden; onDestroy unregisters it so the bus stops delivering to a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UserEvent.loginEvent event) {
        initStatus();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
