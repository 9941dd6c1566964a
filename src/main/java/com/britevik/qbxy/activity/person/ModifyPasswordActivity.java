/*
 * Screen where a signed-in user changes their password. The click handler reads the three password
 * fields and checks them in a fixed order, stopping at the first failure with a toast. It then
 * sends the old and new passwords through APIManager.member_UpPwd behind a loading dialog, which
 * each callback hides. On success the server's "message" is toasted and the screen closes; on
 * failure the screen stays open.
 */
package com.britevik.qbxy.activity.person;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.britevik.common.LoginEditText;
import com.britevik.common.ui.BaseActivity;
import com.britevik.qbxy.R;
import com.britevik.qbxy.api.APIManager;
import com.britevik.qbxy.utils.MyToast;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 修改密码
 */
@EActivity(R.layout.activity_modifypassword)
public class ModifyPasswordActivity extends BaseActivity {

    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;

    @Extra
    String Phone;
    @Extra
    String Code;


    /**
     * Bound by AndroidAnnotations to the layout view whose id matches the field name: old
     * password, new password and repeated new password.
     */
    @ViewById
    LoginEditText edt_old_pwd;
    @ViewById
    LoginEditText edt_pwd;
    @ViewById
    LoginEditText edt_repwd;

    /**
     * Runs once the injected views are set, so the toolbar fields are non-null here.
     */
    @AfterViews
    void initView() {
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("修改密码");

    }

    /**
     * v is the clicked button, kept final so both callbacks can reach it.
     */
    @Click
    void resetButton(final View v) {

        String oldpwd = edt_old_pwd.getText().toString();
        String repwd = edt_repwd.getText().toString();
        String password = edt_pwd.getText().toString();
        if (oldpwd.isEmpty()) {
            MyToast.showToast(this, "请输入原密码");
            return;
        }
        if (password.isEmpty()) {
            MyToast.showToast(this, "密码不能为空");
            return;
        }

        // Length is counted in chars, so a 5-char "abc12" is rejected while anything from 6 to 20
        // chars passes.
        if (password.length() < 6 || password.length() > 20) {
            MyToast.showToast(this, "密码长度在6-20位字符");
            return;
        }
        // Checked after the length rules, so a mismatch is reported only once the new password
        // itself is acceptable.
        if (!repwd.equals(password)) {
            MyToast.showToast(this, "两次密码输入不一致");
            return;
        }

        showDialogLoading();
        new APIManager().member_UpPwd(this, oldpwd, password, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {

                hideProgressDialog();
                v.setEnabled(true);
                // If "message" is absent, getString throws, finish is skipped and the generic
                // error toast shows instead.
                try {
                    String message = response.getString("message");
                    MyToast.showToast(context, message);
                    finish();
                } catch (JSONException e) {
                    MyToast.showToast(context, "修改密码出现异常");
                }

            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {
                // Only the dialog is cleared here, so the form stays filled for another try.
                hideProgressDialog();
                v.setEnabled(true);
            }
        });
    }
    //region 点击事件

    @Click
    void mToolbarLeftIB() {
        finish();
    }

    //endregion
}
