package com.britevik.qbxy.fragment.common;

import android.os.Bundle;

import com.britevik.common.ui.BaseFragment;

/**
 * A ViewPager page that loads lazily. onFirstUserVisible runs once, the first time the page is
 * visible to the user with its views built (checked from setUserVisibleHint and, for the page that
 * is current at start, whose hint is set before its views exist, from onActivityCreated, which runs
 * after the views are bound). Later visibility changes call onUserVisible / onUserInvisible; the
 * first time a page that has been seen is hidden calls onFirstUserInvisible instead.
 */
public abstract class BaseLazyFragment extends BaseFragment {

    /**
     * This is true only between onActivityCreated and onDestroyView, while the views exist.
     */
    private boolean isPrepared;
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        // Covers the page that is current at start, whose hint was set before its views were
        // built.
        if (isFirstVisible && getUserVisibleHint()) {
            isFirstVisible = false;
            onFirstUserVisible();
        }
    }

    @Override
    public void onDestroyView() {
        // onFirstUserVisible cannot fire until the views are rebuilt. onUserVisible and
        // onUserInvisible are not gated on this flag, so they may run without views.
        isPrepared = false;
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                if (isPrepared) {
                    isFirstVisible = false;
                    onFirstUserVisible();
                }
            } else {
                onUserVisible();
            }
        } else if (!isFirstVisible) {
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }
    }

    public abstract void onFirstUserVisible();

    public abstract void onUserVisible();

    public abstract void onFirstUserInvisible();

    public abstract void onUserInvisible();
}
