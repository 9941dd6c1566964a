/*
 * Binds each BorrowModel to a loan-order row: it writes the order's type, dates, number, amount
 * and term, looks up a status label, and shows or hides the cancel/repay and ht buttons by loan
 * status. Each of the three buttons hands the row's model to its own BtnClicklistener given at
 * construction, so the caller decides what a tap does.
 */
package com.britevik.qbxy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.britevik.qbxy.R;
import com.britevik.qbxy.adapter.common.CommonAdapter;
import com.britevik.qbxy.adapter.common.ViewHolder;
import com.britevik.qbxy.cEnum.LoanDetailStatus;
import com.britevik.qbxy.model.BorrowModel;

import java.util.List;

public class CashOrderAdapter extends CommonAdapter<BorrowModel> {

    /**
     * Callbacks for the look, cancel/repay and ht buttons; each receives the model of the row that
     * was tapped.
     */
    private BtnClicklistener detailBlock;
    private BtnClicklistener cancelBlock;
    private BtnClicklistener htBlock;

    public CashOrderAdapter(Context context, List<BorrowModel> datas, int layoutId, BtnClicklistener detailBlock, BtnClicklistener cancelBlock, BtnClicklistener htBlock) {
        super(context, datas, layoutId);
        this.detailBlock = detailBlock;
        this.cancelBlock = cancelBlock;
        this.htBlock = htBlock;
    }

    @Override
    public void convert(ViewHolder holder, final BorrowModel orderModel) {
        // Loan type 0 reads as a plain loan and every other value as instalments.
        holder.setText(R.id.type, orderModel.getLoanType() == 0 ? "借款" : "分期");
        holder.setText(R.id.time, orderModel.getApplyTime());
        holder.setText(R.id.num, orderModel.getLoanNo());
        holder.setText(R.id.money, orderModel.getBackM() + "元");
        holder.setText(R.id.deadline, orderModel.getApplyDay() + "期");
        holder.setText(R.id.old_day, orderModel.getLoanTime());
        holder.setText(R.id.new_day, orderModel.getBackTime());

        // Linear search of LoanDetailStatus for the entry whose value equals the order's status.
        // If none matches, the label stays empty, so statusTV shows blank.
        String status = "";
        for (LoanDetailStatus loanStatus : LoanDetailStatus.values()
        ) {
            if (loanStatus.getVal() == orderModel.getLoanStatus()) {
                status = loanStatus.getName();
                break;
            }
        }
        holder.setText(R.id.statusTV, status);

        Button lookBN = holder.getView(R.id.lookBN);
        lookBN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailBlock.Click(orderModel);

            }
        });
        Button cancelBN = holder.getView(R.id.cancelBN);
        Button ht = holder.getView(R.id.ht);
        // Under audit the button offers cancelling the loan, once passed it offers repayment, and
        // in any other status it is hidden. One listener serves both labels, so cancelBlock has to
        // tell them apart from the model's status.
        if (orderModel.getLoanStatus() == LoanDetailStatus.Status_Audit.getVal()) {
            cancelBN.setText("取消借款");
            cancelBN.setVisibility(View.VISIBLE);
        } else if (orderModel.getLoanStatus() == LoanDetailStatus.Status_Passed.getVal()) {
            cancelBN.setText("还款");
            cancelBN.setVisibility(View.VISIBLE);
        } else {
            cancelBN.setVisibility(View.GONE);
        }
        cancelBN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelBlock.Click(orderModel);
            }
        });
        // The ht button shows only for passed or completed orders.
        if (orderModel.getLoanStatus() == LoanDetailStatus.Status_Passed.getVal() || orderModel.getLoanStatus() == LoanDetailStatus.Status_Completed.getVal()) {
            ht.setVisibility(View.VISIBLE);
        } else {
            ht.setVisibility(View.GONE);
        }
        ht.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                htBlock.Click(orderModel);
            }
        });


    }

    public interface BtnClicklistener {
        void Click(BorrowModel model);
    }
}
