/*
 * Gives every screen one loading dialog, a confirm dialog, a bottom toast, refresh-layout wiring,
 * and the certification reload. The loading dialog is created on first use, reused for every
 * message, and dismissed in onDestroy. reloadCert does not return the status to its caller: the
 * reply reaches the EventBus subscribers of CertificationEvent.reloadEvent.
 */
package com.britevik.common.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.Toast;

import com.britevik.qbxy.api.APIManager;
import com.britevik.qbxy.event.CertificationEvent;
import com.britevik.qbxy.model.AuthenModel;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Base of the app's screens: loading dialog, confirm dialog, bottom toast, pull-to-refresh set-up,
 * paging fields and the certification-status reload.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Paging state for the subclasses' list loads: page 1 with 10 rows per page to start with;
     * nothing in this class changes it.
     */
    public int pageIndex = 1;
    public int pageSize = 10;

    /**
     * Null until the first showBlackLoading.
     */
    private ProgressDialog progressDialog;

    public void showBlackLoading() {
        showBlackLoading("加载中...");
    }

    public void showBlackLoading(String message) {
        // Shows nothing once the activity is finishing, so no dialog is attached to a window that
        // is going away.
        if (isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Only outside touches are blocked; the back key can still cancel the dialog, as
            // dialogs are cancelable by default.
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        // A call while the dialog is showing only swaps the message. Overlapping loads therefore
        // share one dialog, and the first hideProgressDialog hides it for all of them.
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    public void showDialogLoading() {
        showBlackLoading();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * A 确定/取消 dialog; onConfirm runs on 确定.
     */
    public void showDialog(String title, String message, DialogInterface.OnClickListener onConfirm) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", onConfirm)
                .setNegativeButton("取消", null)
                .show();
    }

    public void showButtomToast(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        // Raised 100 px above the bottom edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
        toast.show();
    }

    /**
     * Pull-to-refresh calls listener.onRefresh; loadMore enables pull-up loading (onLoadMore).
     */
    public void initRefresh(TwinklingRefreshLayout layout, boolean loadMore, RefreshListenerAdapter listener) {
        layout.setEnableLoadmore(loadMore);
        layout.setOnRefreshListener(listener);
    }

    /**
     * Fetches the certification status and posts it as CertificationEvent.reloadEvent.
     */
    public void reloadCert(Context context) {
        APIManager.getInstance().cert_CertStatus(context, new APIManager.APIManagerInterface.common_object() {
            @Override
            public void Success(Context context, Object model) {
                // The cast assumes cert_CertStatus hands over an AuthenModel. On failure no event
                // is posted.
                EventBus.getDefault().post(new CertificationEvent.reloadEvent((AuthenModel) model));
            }

            @Override
            public void Failure(Context context, JSONObject response) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive its window.
        hideProgressDialog();
        super.onDestroy();
    }
}
