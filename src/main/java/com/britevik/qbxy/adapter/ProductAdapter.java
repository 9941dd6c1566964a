/*
 * Binds a product row: the image at getImgUrl() is loaded into iv_icon through the holder, and the
 * name and remark go into the two text views.
 */
package com.britevik.qbxy.adapter;

import android.content.Context;

import com.britevik.qbxy.R;
import com.britevik.qbxy.adapter.common.CommonAdapter;
import com.britevik.qbxy.adapter.common.ViewHolder;
import com.britevik.qbxy.model.ProductModel;

import java.util.List;

public class ProductAdapter extends CommonAdapter<ProductModel> {
    public ProductAdapter(Context context, List<ProductModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ProductModel productModel) {
        holder.setImageUrl(R.id.iv_icon,productModel.getImgUrl());
        holder.setText(R.id.tv_name,productModel.getName());
        holder.setText(R.id.tv_dec,productModel.getRemark());
    }
}
