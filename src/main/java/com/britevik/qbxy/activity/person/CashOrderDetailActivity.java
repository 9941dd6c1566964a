/*
 * Shows one loan as a fixed list of label/value rows. It takes the BorrowModel passed in as an
 * extra, marks it as a detail view, and builds fourteen RepaymentDetailModel rows from it into the
 * adapter's list. The loan status text is found by matching the numeric loan status against the
 * LoanDetailStatus enum.
 */
package com.britevik.qbxy.activity.person;

import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.britevik.common.Global;
import com.britevik.common.ui.BaseActivity;
import com.britevik.qbxy.R;
import com.britevik.qbxy.adapter.RepaymentDetailAdapter;
import com.britevik.qbxy.cEnum.LoanDetailStatus;
import com.britevik.qbxy.model.BorrowModel;
import com.britevik.qbxy.model.RepaymentDetailModel;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_cash_order_detail)
public class CashOrderDetailActivity extends BaseActivity {

    @Extra
    BorrowModel borrowModel;

    @ViewById
    ImageButton mToolbarLeftIB;

    @ViewById
    TextView mToolbarTitleTV;

    @ViewById
    ListView listView;

    List<RepaymentDetailModel> list = new ArrayList<>();

    RepaymentDetailAdapter repaymentDetailAdapter;

    @AfterViews
    void init() {
        // Must run before setDataToView, because the amount and quick-apply fee rows read
        // isDetail() to choose their values.
        borrowModel.setIsDetail(true);
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("借款详情");
        // The adapter holds the same list instance that setDataToView refills, so
        // notifyDataSetChanged shows the new rows.
        repaymentDetailAdapter = new RepaymentDetailAdapter(this, list, R.layout.item_cashorder_detail);
        listView.setAdapter(repaymentDetailAdapter);
        setDataToView();
    }

    void setDataToView() {
        list.clear();
        // Loan type 0 shows the first label; any other value shows the second.
        list.add(new RepaymentDetailModel("借款类型", borrowModel.getLoanType() == 0 ? "借款" : "分期"));
        list.add(new RepaymentDetailModel("申请时间", borrowModel.getApplyTime()));
        list.add(new RepaymentDetailModel("借款编号", borrowModel.getLoanNo()));
        list.add(new RepaymentDetailModel("借款金额", Global.fmtMoney(borrowModel.isDetail() ? borrowModel.getApplyMoney() : borrowModel.getBackM())));
        list.add(new RepaymentDetailModel("期限", borrowModel.getApplyDay() + "期"));
        // A missing loan time is shown as dashes.
        list.add(new RepaymentDetailModel("打款日", borrowModel.getLoanTime() == null ? "----" : borrowModel.getLoanTime()));
        list.add(new RepaymentDetailModel("约定还款日", borrowModel.getBackTime()));
        list.add(new RepaymentDetailModel("快速申请费", borrowModel.isDetail() ? borrowModel.getApplyfee() + "元" : ""));
        list.add(new RepaymentDetailModel("用户管理费", Global.fmtMoney(borrowModel.getUserfee()) + "元"));
        list.add(new RepaymentDetailModel("息费", Global.fmtMoney(borrowModel.getInterest()) + "元"));
        list.add(new RepaymentDetailModel("到期还款额", Global.fmtMoney(borrowModel.getBackM()) + "元"));
        list.add(new RepaymentDetailModel("实际支付", Global.fmtMoney(borrowModel.getAdoptBackM()) + "元"));
        list.add(new RepaymentDetailModel("优惠券金额", Global.fmtMoney(borrowModel.getCoMoney()) + "元"));
        String status = "";
        // Linear search over the enum constants. If no constant's value matches the loan status,
        // the status row stays empty.
        for (LoanDetailStatus type : LoanDetailStatus.values()) {
            if (type.getVal() == borrowModel.getLoanStatus()) {
                status = type.getName();
                break;
            }
        }
        list.add(new RepaymentDetailModel("借款状态", status));
        repaymentDetailAdapter.notifyDataSetChanged();
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
