/*
 * Shows the user's messages page by page, with pull-to-refresh and load-more. pageIndex is the
 * shared cursor: refresh resets it to 1, load-more advances it, and loadData requests that page.
 * Page 1 replaces the list, while later pages append to it. After each reply, the blank view is
 * updated from the list size, with a retry listener that requests the current page again.
 */
package com.britevik.qbxy.activity.person;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.britevik.common.BlankViewDisplay;
import com.britevik.common.model.PageInfo;
import com.britevik.common.ui.BaseActivity;
import com.britevik.qbxy.R;
import com.britevik.qbxy.adapter.MessageAdapter;
import com.britevik.qbxy.api.APIManager;
import com.britevik.qbxy.model.MessageModel;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_message)
public class MessageActivity extends BaseActivity {

    @ViewById
    TwinklingRefreshLayout refresh;

    @ViewById
    ListView listView;

    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    View blankLayout;
    MessageAdapter myadapter;

    List<MessageModel> mData = new ArrayList<>();

    @AfterViews
    void initView() {
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("我的消息");
        initRefresh(refresh, true, new RefreshListenerAdapter() {
            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Advanced before the request; Failure steps it back if the load fails.
                pageIndex++;
                loadData();
            }

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resetting to 1 makes Success clear the old items before adding the first page.
                pageIndex = 1;
                loadData();
            }
        });
        createView();
    }

    void createView() {
        // The adapter is attached before the first load, so the Success callback always has an
        // adapter to notify.
        myadapter = new MessageAdapter(this, mData, R.layout.item_message);
        listView.setAdapter(myadapter);
        loadData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    void loadData() {
        showBlackLoading();
        APIManager.getInstance().getMessage(this, pageIndex, pageSize, new APIManager.APIManagerInterface.common_list<MessageModel>() {
            @Override
            public void Success(Context context, List<MessageModel> messageModels, PageInfo pageInfo) {
                hideProgressDialog();
                // Only page 1 clears the list. Later pages are appended, so page 2 adds its items
                // after those already loaded.
                if (pageIndex == 1) {
                    mData.clear();
                }
                mData.addAll(messageModels);
                myadapter.notifyDataSetChanged();
                if (refresh != null) {
                    refresh.finishRefreshing();
                    refresh.finishLoadmore();
                }
                // Passing true reports a successful load; the item count decides whether the blank
                // layout is needed.
                BlankViewDisplay.setBlank(mData.size(), MessageActivity.this, true, blankLayout, onClickRetry);
            }

            @Override
            public void Failure(Context context, JSONObject j) {
                hideProgressDialog();
                // Rolls back the advance done for load-more. Example: pageIndex 2 becomes 3, the
                // request fails, and it returns to 2 so the next attempt asks for page 3 again.
                // Page 1 is never decremented.
                if (pageIndex > 1) pageIndex--;
                if (refresh != null) {
                    refresh.finishRefreshing();
                    refresh.finishLoadmore();
                }
                // false marks a failed load, and the retry listener is passed so the blank view
                // can trigger another request.
                BlankViewDisplay.setBlank(mData.size(), MessageActivity.this, false, blankLayout, onClickRetry);
            }
        });
    }

    /**
     * Reloads whatever page pageIndex currently points to.
     */
    View.OnClickListener onClickRetry = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadData();
        }
    };


    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
