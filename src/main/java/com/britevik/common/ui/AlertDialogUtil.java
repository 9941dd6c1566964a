/*
 * A dialog that shows a message and two buttons from the xb_dialog_edit_text layout. The setters
 * only store values; onCreate reads them once through initView. They must therefore be called
 * before the dialog is first shown, because later calls do not change the views.
 */
package com.britevik.common.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.britevik.qbxy.R;

public class AlertDialogUtil extends AlertDialog {

    /**
     * Kept so initView can apply it again; it is applied only when a non-blank message is shown.
     */
    boolean cancelable;

    public AlertDialogUtil(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.cancelable=cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xb_dialog_edit_text);
        initView();
    }

    /**
     * Read only by initView; changing these after the dialog is created leaves the views
     * unchanged.
     */
    private String message;
    private String btnPositiveValue;
    private View.OnClickListener positiveListener;
    private String btnNegativeValue;
    private View.OnClickListener negativeListener;

    private TextView tvMessage;

    private Button btnPositive;
    private Button btnNegative;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBtnPositiveValue(String value) {
        this.btnPositiveValue = value;
    }

    public void setPositiveClickListener(View.OnClickListener listener) {
        this.positiveListener = listener;
    }

    public void setBtnNegativeValue(String value) {
        this.btnNegativeValue = value;
    }

    public void setNegativeClickListener(View.OnClickListener listener) {
        this.negativeListener = listener;
    }

    private void initView() {
        btnPositive = (Button) findViewById(R.id.btn_alertDialogutil_cancel);
        btnNegative = (Button) findViewById(R.id.btn_alertDialogutil_confirm);
        tvMessage = (TextView) findViewById(R.id.textView_title_mydialog);
        // A blank message hides the text view and skips the setCancelable call, leaving the
        // constructor's setting in effect.
        if (isNullEmptyBlank(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            setCancelable(cancelable);
            tvMessage.setText(message);
        }
        // A blank label leaves the layout's default text and attaches no listener, so clicking
        // that button does nothing here.
        if (!isNullEmptyBlank(btnPositiveValue)) {
            btnPositive.setText(btnPositiveValue);
            btnPositive.setOnClickListener(positiveListener);
        }
        if (!isNullEmptyBlank(btnNegativeValue)) {
            btnNegative.setText(btnNegativeValue);
            btnNegative.setOnClickListener(negativeListener);
        }
    }

    /**
     * True for null, "" and whitespace-only strings such as "  ".
     */
    private static boolean isNullEmptyBlank(String str) {
        if (str == null || "".equals(str) || "".equals(str.trim())) return true;
        return false;
    }


}
