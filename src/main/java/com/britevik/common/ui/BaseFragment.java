/*
 * Passes the BaseActivity helpers through to the hosting activity; the cast in host requires that
 * activity to be a BaseActivity. hideProgressDialog and showButtomToast do nothing when detached.
 * The other three need the fragment attached, or getActivity's null fails.
 */
package com.britevik.common.ui;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * BaseActivity's helpers for support fragments, served by the hosting BaseActivity.
 */
public class BaseFragment extends Fragment {

    /**
     * The fragment's own paging state, separate from the host's fields.
     */
    public int pageIndex = 1;
    public int pageSize = 10;

    private BaseActivity host() {
        return (BaseActivity) getActivity();
    }

    public void showDialogLoading() {
        host().showDialogLoading();
    }

    public void hideProgressDialog() {
        if (getActivity() != null) host().hideProgressDialog();
    }

    public void showDialog(String title, String message, DialogInterface.OnClickListener onConfirm) {
        host().showDialog(title, message, onConfirm);
    }

    public void showButtomToast(String message) {
        if (getActivity() != null) host().showButtomToast(message);
    }

    public void initRefresh(TwinklingRefreshLayout layout, boolean loadMore, RefreshListenerAdapter listener) {
        host().initRefresh(layout, loadMore, listener);
    }
}
