/*
 * Draws a coupon card. An inactive card is greyed and stamped with an image; otherwise the card is
 * tinted with the nav colour and the stamp is hidden. Amount, minimum spend, description and end
 * date are filled in afterwards.
 */
package com.britevik.qbxy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.britevik.qbxy.R;
import com.britevik.qbxy.adapter.common.CommonAdapter;
import com.britevik.qbxy.adapter.common.ViewHolder;
import com.britevik.qbxy.model.CouponModel;

import java.util.List;

public class CouponAdapter extends CommonAdapter<CouponModel> {
    public CouponAdapter(Context context, List<CouponModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CouponModel couponModel) {
        View headView = holder.getView(R.id.top_view);
        TextView moneyTV = holder.getView(R.id.money_TV);
        TextView fhTV = holder.getView(R.id.fh_TV);
        // The card is inactive when isOver or state is 1. State 1 takes precedence, so a coupon
        // with both set shows R.mipmap.used, and one with only isOver 1 shows out_datetime.
        if (couponModel.getIsOver() == 1 || couponModel.getState() == 1) {
            headView.setBackgroundColor(Color.rgb(229, 229, 229));
            moneyTV.setTextColor(Color.rgb(154, 154, 154));
            fhTV.setTextColor(Color.rgb(154, 154, 154));
            holder.setShow(R.id.status_IV);
            if (couponModel.getState() == 1) {
                holder.setImageResource(R.id.status_IV, R.mipmap.used);
            } else {
                holder.setImageResource(R.id.status_IV, R.mipmap.out_datetime);
            }
        } else {
            // Resets all three colours and hides the stamp, so no inactive styling is left on this
            // holder.
            headView.setBackgroundColor(context.getResources().getColor(R.color.common_nav_bg));
            moneyTV.setTextColor(context.getResources().getColor(R.color.common_nav_bg));
            fhTV.setTextColor(context.getResources().getColor(R.color.common_nav_bg));
            holder.setHide(R.id.status_IV);
        }
        holder.setText(R.id.money_TV, couponModel.getMoney()+"");
        // Reads as usable once the spend reaches getFullmoney() yuan; for example, 100 gives
        // 满100元可用.
        holder.setText(R.id.limit_TV, "满"+couponModel.getFullmoney()+ "元可用");
        holder.setText(R.id.detail_TV, couponModel.getDes());
        holder.setText(R.id.time_TV, "有效期至："+couponModel.getEndTime());

    }
}
