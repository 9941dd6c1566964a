package com.britevik.common;

import android.view.View;
import android.widget.TextView;

/**
 * Shows the list screens' blank view (a TextView) when the list is empty or the load failed, with
 * the retry as its click listener; hides it otherwise. owner is the calling Activity or Fragment.
 */
public class BlankViewDisplay {

    public static void setBlank(int size, Object owner, boolean success, View blankLayout, View.OnClickListener retry) {
        if (blankLayout == null) return;
        // Hidden only when the load succeeded and returned rows; a failed load shows the view even
        // when size is above zero.
        if (success && size > 0) {
            blankLayout.setVisibility(View.GONE);
            return;
        }
        if (blankLayout instanceof TextView) {
            ((TextView) blankLayout).setText(success ? "暂无数据，点击重试" : "加载失败，点击重试");
        }
        // The listener is set each time the view is shown, so the latest retry replaces any
        // earlier one.
        blankLayout.setOnClickListener(retry);
        blankLayout.setVisibility(View.VISIBLE);
    }
}
