/*
 * Shows a list of FAQ entries and opens the selected entry's contents in WebActivity. getData is
 * called once at start and again on each pull-to-refresh. Each successful reply replaces the whole
 * list, and the refresh indicators and loading dialog are cleared on both success and failure.
 */
package com.britevik.qbxy.activity.person;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.britevik.common.model.PageInfo;
import com.britevik.common.ui.BaseActivity;
import com.britevik.qbxy.R;
import com.britevik.qbxy.WebActivity_;
import com.britevik.qbxy.adapter.FaqAdapter;
import com.britevik.qbxy.api.APIManager;
import com.britevik.qbxy.model.FAQModel;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_faq)
public class FAQActivity extends BaseActivity {

    @ViewById
    TwinklingRefreshLayout refresh;

    @ViewById
    ImageButton mToolbarLeftIB;

    @ViewById
    TextView mToolbarTitleTV;

    @ViewById
    ListView listView;

    /**
     * Shared between the adapter and the request callback; the click handler reads positions from
     * it.
     */
    private List<FAQModel> data = new ArrayList<>();
    FaqAdapter adapter;

    @AfterViews
    void init() {
        initRefresh(refresh, false, new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getData();
            }
        });
        getData();
        mToolbarTitleTV.setText("常见问题");
        adapter = new FaqAdapter(this, data, R.layout.item_faq);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's contents are passed to the web screen as contentData.
                WebActivity_.intent(FAQActivity.this).contentData(data.get(position).getContents()).start();
            }
        });
    }

    void getData() {
        showDialogLoading();
        APIManager.getInstance().tool_faq(this, new APIManager.APIManagerInterface.common_list<FAQModel>() {
            @Override
            public void Success(Context mContext, List<FAQModel> t, PageInfo pageInfo) {
                // A full replace, not an append, because each request returns the whole FAQ list.
                data.clear();
                hideProgressDialog();
                data.addAll(t);
                refresh.finishRefreshing();
                refresh.finishLoadmore();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void Failure(Context mContext, JSONObject json) {
                // On failure the previously loaded entries stay visible.
                hideProgressDialog();
                refresh.finishRefreshing();
            }
        });
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
