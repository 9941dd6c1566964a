// Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout): a FrameLayout around one
// list or scroll view; pulling down at its top refreshes, pulling up at its bottom loads more.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private RefreshListenerAdapter listener;
    private boolean enableLoadmore = true;
    private boolean refreshing, loadingMore, gestureUsed;
    private float downY;
    private final float triggerDistance;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A fixed 48dp pull triggers refresh or load-more. The library instead drags and animates
        // header and footer views, which this stub never draws.
        triggerDistance = 48 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /**
     * Calls onRefresh at once, without the header animation the library runs first.
     */
    public void startRefresh() {
        refreshing = true;
        if (listener != null) listener.onRefresh(this);
    }

    public void finishRefreshing() {
        refreshing = false;
    }

    public void finishLoadmore() {
        loadingMore = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return drag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        drag(ev);
        return true;
    }

    /** Tracks a vertical drag; returns true once it started a refresh or a load-more. */
    private boolean drag(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            gestureUsed = false;
            return false;
        }
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || gestureUsed || refreshing || loadingMore) {
            return gestureUsed;
        }
        float dy = ev.getY() - downY;
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (dy > triggerDistance && (child == null || !child.canScrollVertically(-1))) {
            gestureUsed = true;
            startRefresh();
            return true;
        }
        if (dy < -triggerDistance && enableLoadmore && (child == null || !child.canScrollVertically(1))) {
            gestureUsed = true;
            loadingMore = true;
            if (listener != null) listener.onLoadMore(this);
            return true;
        }
        return false;
    }
}
