/*
 * Renders one row of an instalment repayment schedule. The row marked isTop() serves as the column
 * header, and every other row shows one period's due date, principal, and back amount plus fine.
 * The row flagged isNow() gets a check mark and, when overdue, an overdue-days and penalty block.
 * Text colour is chosen per row and applied to the three columns at the end, and btn_wen forwards
 * taps to the optional ClickBlock.
 */
package com.britevik.qbxy.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britevik.common.Global;
import com.britevik.qbxy.R;
import com.britevik.qbxy.adapter.common.CommonAdapter;
import com.britevik.qbxy.adapter.common.ViewHolder;
import com.britevik.qbxy.model.FQItemModel;

import java.util.List;

public class FQBackCheckAdapter extends CommonAdapter<FQItemModel> {

    ClickBlock clickBlock;

    public FQBackCheckAdapter(Context context, List<FQItemModel>datas, int layoutId, ClickBlock click) {
        super(context, datas, layoutId);
        clickBlock=click;
    }

    @Override
    public void convert(ViewHolder holder, FQItemModel model) {
        // Default column colour. The header overrides it with my_order_list_money, and a period
        // whose loan status is 1 uses fq_back_payed.
        int color=R.color.fq_back_normal;
        ImageView img_checked=holder.getView(R.id.img_checked);
        Button btn_wen=holder.getView(R.id.btn_wen);
        LinearLayout last=holder.getView(R.id.last);
        RelativeLayout last_top=holder.getView(R.id.last_top);
        if (model.isTop()){

            last.setVisibility(View.GONE);
            last_top.setVisibility(View.VISIBLE);
            btn_wen.setVisibility(View.GONE);
            color=R.color.my_order_list_money;

            holder.setText(R.id.tv_date,"还款日期");
            holder.setText(R.id.tv_bj,"本期本金");
            holder.setText(R.id.tv_lxtop,"本期费用");

        }else {
            last.setVisibility(View.VISIBLE);
            btn_wen.setVisibility(View.GONE);
            last_top.setVisibility(View.GONE);
            // Reformats the back time from date-and-time to date only.
            holder.setText(R.id.tv_date, Global.fmtDate(model.getBackTime(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd"));
            holder.setText(R.id.tv_bj,"￥"+ Global.fmtMoney(model.getApplyMoney()));
            // The fee column adds the fine to the period's back amount before formatting. For
            // example, a back amount of 100 plus a fine of 5 shows ￥ followed by the formatted
            // 105.
            holder.setText(R.id.tv_lx,"￥"+ Global.fmtMoney(model.getBackM()+model.getFinePayable()));

            if (model.getLoanStatus()==1){
                color=R.color.fq_back_payed;
            }
        }

        if (model.isNow()){
            img_checked.setVisibility(View.VISIBLE);
            // The int cast truncates the overdue days before they are shown.
            holder.setText(R.id.tv_yq_day,"逾期"+(int) model.getYQDays()+"天");
            holder.setText(R.id.tv_yq_money,"违约金"+Global.fmtMoney(model.getFinePayable())+"元");
        }else {
            img_checked.setVisibility(View.GONE);

        }

        LinearLayout lnl_yq=holder.getView(R.id.lnl_yq);
        // The overdue block shows only on the current period, whose texts are set above.
        if (model.isNow() && model.getYQDays()>0){
            lnl_yq.setVisibility(View.VISIBLE);
        }else {
            lnl_yq.setVisibility(View.GONE);
        }

        TextView tv_date=holder.getView(R.id.tv_date);
        TextView tv_bj=holder.getView(R.id.tv_bj);
        TextView tv_lx=holder.getView(R.id.tv_lx);
        // Applied after both branches, so header and period rows alike get the chosen colour.
        tv_date.setTextColor(context.getResources().getColor(color));
        tv_bj.setTextColor(context.getResources().getColor(color));
        tv_lx.setTextColor(context.getResources().getColor(color));

        btn_wen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clickBlock may be null, in which case taps do nothing.
                if (clickBlock!=null){
                    clickBlock.Click();
                }
            }
        });
    }

    public interface ClickBlock{
       void Click();
    }
}
