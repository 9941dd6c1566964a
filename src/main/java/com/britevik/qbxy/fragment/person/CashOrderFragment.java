/*
 * Shows a paged list of loan orders filtered by orderStatus, fetched through user_myLoanInfo into
 * cashModels, which the adapter renders. Pull-to-refresh sets pageIndex to 1 and load-more
 * increments it, and loadData replaces the list on page 1 and appends on later pages. Row buttons
 * open the order detail, cancel or repay depending on loan status, or open a contract page.
 * Cancelling an order and the two subscribed loan events reset to page 1 and reload.
 */
package com.britevik.qbxy.fragment.person;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.britevik.common.BlankViewDisplay;
import com.britevik.common.model.PageInfo;
import com.britevik.common.ui.BaseFragment;
import com.britevik.qbxy.R;
import com.britevik.qbxy.WebActivity;
import com.britevik.qbxy.WebActivity_;
import com.britevik.qbxy.activity.loan.RepaymentActivity_;
import com.britevik.qbxy.activity.person.CashOrderDetailActivity_;
import com.britevik.qbxy.adapter.CashOrderAdapter;
import com.britevik.qbxy.api.APIManager;
import com.britevik.qbxy.cEnum.LoanDetailStatus;
import com.britevik.qbxy.event.LoanEvent;
import com.britevik.qbxy.model.BorrowModel;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

@EFragment(R.layout.fragment_cash_order)
public class CashOrderFragment extends BaseFragment {
    @ViewById
    TwinklingRefreshLayout refresh;
    @ViewById
    ListView listView;
    @ViewById
    View blankLayout;

    /**
     * Retry handler given to BlankViewDisplay; it reloads whatever pageIndex currently holds.
     */
    View.OnClickListener onClickRetry = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadData();
        }
    };

    CashOrderAdapter myadapter;

    /**
     * Changed in place by loadData (cleared on page 1, appended otherwise) and handed to the
     * adapter when it is built.
     */
    private List<BorrowModel> cashModels = new ArrayList<>();
    /**
     * Sent as the status filter with every request; init loads immediately, so it must be set
     * before the views are built or the first load uses the default 0.
     */
    private int orderStatus;

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    @AfterViews
    void init() {
        loadData();
        // The adapter receives three click callbacks in this order: open the detail screen, the
        // cancel-or-repay action, and the contract web page.
        myadapter = new CashOrderAdapter(getContext(), cashModels, R.layout.item_cash_order, new CashOrderAdapter.BtnClicklistener() {
            @Override
            public void Click(final BorrowModel borrowModel) {
                CashOrderDetailActivity_.intent(CashOrderFragment.this).borrowModel(borrowModel).start();
            }
        }, new CashOrderAdapter.BtnClicklistener() {
            @Override
            public void Click(final BorrowModel borrowModel) {
                // Only an order in Audit can be cancelled (after confirmation) and only a Passed
                // order opens repayment; any other status makes this click do nothing.
                if (borrowModel.getLoanStatus() == LoanDetailStatus.Status_Audit.getVal()){
                    showDialog("提示", "确定要取消订单么?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelOrder(borrowModel.getID());
                        }
                    });
                }else if (borrowModel.getLoanStatus() == LoanDetailStatus.Status_Passed.getVal()){
                    RepaymentActivity_.intent(getContext()).loanid(borrowModel.getID()).start();

                }
            }
        }, new CashOrderAdapter.BtnClicklistener() {
            @Override
            public void Click(BorrowModel borrowModel) {
                WebActivity_.intent(getContext()).loanID(borrowModel.getID()).pagePolicyCode(WebActivity.PagePolicyCode.HT).start();
            }
        });
        listView.setAdapter(myadapter);
        myadapter.notifyDataSetChanged();

        initRefresh(refresh, true, new RefreshListenerAdapter() {
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Restarting at page 1 makes the Success callback clear the list before adding, so
                // stale rows are dropped.
                pageIndex = 1;
                loadData();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // pageIndex is bumped before the request and rolled back on Failure, so a failed
                // load-more asks for the same page next time.
                pageIndex++;
                loadData();
            }
        });
    }

    void cancelOrder(int id) {
        APIManager.getInstance().loan_CancelLoan(getActivity(), id, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                // A result of 1 reloads from page 1, while the event below is posted whatever the
                // result, so this fragment's own CashOrderEvent subscriber also reloads page 1.
                if (result == 1) {
                    pageIndex = 1;
                    loadData();
                    myadapter.notifyDataSetChanged();
                }
                EventBus.getDefault().post(new LoanEvent.CashOrderEvent());
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {

            }
        });
    }

    public void loadData() {
        // The blocking dialog appears only for a first-page load; load-more relies on the refresh
        // layout's own indicator.
        if (pageIndex == 1) showDialogLoading();
        Log.e("loadData", "" + orderStatus);
        APIManager.getInstance().user_myLoanInfo(getContext(), pageIndex, pageSize, orderStatus, 1, new APIManager.APIManagerInterface.common_list() {
            @Override
            public void Success(Context context, List list, PageInfo page) {
                hideProgressDialog();
                refresh.finishRefreshing();
                refresh.finishLoadmore();
                // Example: with 10 rows shown, a page-2 response of 10 items is appended for 20
                // rows, while a page-1 response replaces everything.
                if (pageIndex == 1) {
                    cashModels.clear();
                }
                if (list != null) {
                    cashModels.addAll(list);
                }
                myadapter.notifyDataSetChanged();
                // The blank view is judged on the total row count; Success passes true here and
                // Failure passes false, both with onClickRetry.
                BlankViewDisplay.setBlank(cashModels.size(), CashOrderFragment.this, true, blankLayout, onClickRetry);
            }

            @Override
            public void Failure(Context context, JSONObject errorResult) {
                hideProgressDialog();
                if (pageIndex > 1) pageIndex--;
                refresh.finishRefreshing();
                refresh.finishLoadmore();
                BlankViewDisplay.setBlank(cashModels.size(), CashOrderFragment.this, false, blankLayout, onClickRetry);
            }
        });
    }


    @Subscribe
    public void onMessage(LoanEvent.paymennted event) {   //还款之后的消息
        pageIndex = 1;
        if (getView() != null) loadData();
    }

    @Subscribe
    public void onMessage(LoanEvent.CashOrderEvent event) {
        pageIndex = 1;
        if (getView() != null) loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy. While the view is gone an event
        // only resets the page, and init() loads it when the view is built again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
