/*
 * Fills each row of the list from a MessageModel: title, contents and add time go to tv_title,
 * tv_content and tv_time. The row layout passed in must contain these three ids.
 */
package com.britevik.qbxy.adapter;

import android.content.Context;

import com.britevik.qbxy.R;
import com.britevik.qbxy.adapter.common.CommonAdapter;
import com.britevik.qbxy.adapter.common.ViewHolder;
import com.britevik.qbxy.model.MessageModel;

import java.util.List;

/**
 * Shows a message's title, text and time.
 */
public class MessageAdapter extends CommonAdapter<MessageModel> {
    public MessageAdapter(Context context, List<MessageModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, MessageModel model) {
        holder.setText(R.id.tv_title, model.getTitle());
        holder.setText(R.id.tv_content, model.getContents());
        holder.setText(R.id.tv_time, model.getAddTime());
    }
}
