/*
 * Builds or reuses one adapter row and caches its child views by id. get() inflates a new row when
 * the adapter passes no recycled view, and otherwise takes the holder back from the view's tag and
 * updates its position. getView() looks a child up with findViewById once and then serves it from
 * the SparseArray. The setters return the holder so calls can be chained.
 */
package com.britevik.qbxy.adapter.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A list row's views, kept as the row's tag so recycled rows skip findViewById.
 */
public class ViewHolder {

    /**
     * Filled lazily by getView(); an id with no matching child is stored as null and looked up
     * again on the next call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get() reads this tag back when the row is recycled, so it must be set before the view
        // reaches the adapter.
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // Precondition: a recycled view passed in must have been made by this class, or the cast
        // fails.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageUrl(int viewId, String url) {
        ImageView iv = getView(viewId);
        // Relies on the ImageLoader singleton that MyApp initialises in onCreate.
        ImageLoader.getInstance().displayImage(url, iv);
        return this;
    }

    public ViewHolder setShow(int viewId) {
        getView(viewId).setVisibility(View.VISIBLE);
        return this;
    }

    public ViewHolder setHide(int viewId) {
        getView(viewId).setVisibility(View.GONE);
        return this;
    }
}
