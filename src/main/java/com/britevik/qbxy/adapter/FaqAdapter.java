/*
 * Shows one FAQ entry per row by putting its title into tv_name; no other model field is
 * displayed.
 */
package com.britevik.qbxy.adapter;

import android.content.Context;

import com.britevik.qbxy.R;
import com.britevik.qbxy.adapter.common.CommonAdapter;
import com.britevik.qbxy.adapter.common.ViewHolder;
import com.britevik.qbxy.model.FAQModel;

import java.util.List;

public class FaqAdapter extends CommonAdapter<FAQModel> {
    public FaqAdapter(Context context, List<FAQModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, FAQModel model) {
        holder.setText(R.id.tv_name,model.getTitle());
    }
}
