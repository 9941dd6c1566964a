package com.britevik.common.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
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
 * BaseActivity's helpers for support fragments.
 */
public class BaseFragment extends Fragment {

    public int pageIndex = 1;
    public int pageSize = 10;

    private ProgressDialog progressDialog;

    public void showBlackLoading() {
        showBlackLoading("加载中...");
    }

    public void showBlackLoading(String message) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    public void showDialogLoading() {
        showBlackLoading();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    public void showDialog(String title, String message, DialogInterface.OnClickListener onConfirm) {
        if (getActivity() == null) return;
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", onConfirm)
                .setNegativeButton("取消", null)
                .show();
    }

    public void showButtomToast(String message) {
        if (getContext() == null) return;
        Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
        toast.show();
    }

    public void initRefresh(TwinklingRefreshLayout layout, boolean loadMore, RefreshListenerAdapter listener) {
        layout.setEnableLoadmore(loadMore);
        layout.setOnRefreshListener(listener);
    }

    public void reloadCert(Context context) {
        APIManager.getInstance().cert_CertStatus(context, new APIManager.APIManagerInterface.common_object() {
            @Override
            public void Success(Context context, Object model) {
                EventBus.getDefault().post(new CertificationEvent.reloadEvent((AuthenModel) model));
            }

            @Override
            public void Failure(Context context, JSONObject response) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        hideProgressDialog();
        super.onDestroyView();
    }
}
