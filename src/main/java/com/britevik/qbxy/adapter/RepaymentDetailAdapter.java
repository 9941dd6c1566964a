/*
 * Fills a name/detail row of a repayment breakdown and colours both texts. It uses the model's own
 * colour when it gives one and repayment_text otherwise.
 */
package com.britevik.qbxy.adapter;

import android.content.Context;
import android.widget.TextView;

import com.britevik.qbxy.R;
import com.britevik.qbxy.adapter.common.CommonAdapter;
import com.britevik.qbxy.adapter.common.ViewHolder;
import com.britevik.qbxy.model.RepaymentDetailModel;

import java.util.List;

public class RepaymentDetailAdapter extends CommonAdapter<RepaymentDetailModel> {
    public RepaymentDetailAdapter(Context context, List<RepaymentDetailModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, RepaymentDetailModel model) {
        holder.setText(R.id.tv_name,model.getName());
        holder.setText(R.id.tv_detail,model.getDetail());

        TextView tv_name=holder.getView(R.id.tv_name);
        TextView tv_detail=holder.getView(R.id.tv_detail);

        // getColor() holds a colour resource ID, with 0 meaning none. Both branches set the
        // colour, so the texts' colour never depends on what the view showed before.
        if (model.getColor()!=0){

            tv_name.setTextColor(context.getResources().getColor(model.getColor()));
            tv_detail.setTextColor(context.getResources().getColor(model.getColor()));

        }else {

            tv_name.setTextColor(context.getResources().getColor(R.color.repayment_text));
            tv_detail.setTextColor(context.getResources().getColor(R.color.repayment_text));
        }
    }
}
