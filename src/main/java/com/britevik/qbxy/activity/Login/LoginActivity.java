/*
 * The mode flag decides the title, the button texts and whether the code row shows; both modes
 * share one submit path. btn_submit checks the fields, shows the loading dialog, and fetches a
 * TimeStampModel. That model then goes to user_register or user_login. On success loggedIn stores
 * the token, posts the user events, returns RESULT_OK and closes. The code button is separate and
 * only asks for an SMS code for the typed number.
 */
package com.britevik.qbxy.activity.Login;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevik.common.LoginEditText;
import com.britevik.common.ui.BaseActivity;
import com.britevik.qbxy.R;
import com.britevik.qbxy.api.APIManager;
import com.britevik.qbxy.event.UserEvent;
import com.britevik.qbxy.model.TimeStampModel;
import com.britevik.qbxy.utils.MyToast;
import com.britevik.qbxy.utils.PrefsUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login, and registration on the same screen (tv_switch toggles the mode). Both fetch a one-time
 * ticket with getTimeStamp first; the token answered in "data" is stored under "token".
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV, tv_switch;
    @ViewById
    LoginEditText mobile, password, code;
    @ViewById
    LinearLayout code_area;
    @ViewById
    Button btn_submit, btn_code;

    /**
     * false at start, so the screen opens in login mode.
     */
    boolean registerMode;

    @AfterViews
    void init() {
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        showMode();
    }

    void showMode() {
        mToolbarTitleTV.setText(registerMode ? "注册" : "登录");
        btn_submit.setText(registerMode ? "注册" : "登录");
        tv_switch.setText(registerMode ? "已有账号，去登录" : "没有账号？立即注册");
        // The code field shows only when registering; btn_submit checks it only then too.
        code_area.setVisibility(registerMode ? View.VISIBLE : View.GONE);
    }

    @Click
    void tv_switch() {
        registerMode = !registerMode;
        showMode();
    }

    @Click
    void btn_code() {
        String m = mobile.getText().toString().trim();
        if (m.isEmpty()) {
            MyToast.showToast(this, "请输入手机号");
            return;
        }
        // Disabled until the reply so repeated taps send no duplicate requests. It is enabled
        // again on either outcome, with no countdown.
        btn_code.setEnabled(false);
        // type 1: registration code
        APIManager.getInstance().tool_SendCodeWith(this, 1, m, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int index) {
                btn_code.setEnabled(true);
                MyToast.showToast(context, "验证码已发送");
            }

            @Override
            public void Failure(Context context, JSONObject response, int index) {
                btn_code.setEnabled(true);
            }
        });
    }

    @Click
    void btn_submit() {
        final String m = mobile.getText().toString().trim();
        // Not trimmed, unlike the other fields, so spaces count as part of the password.
        final String p = password.getText().toString();
        final String c = code.getText().toString().trim();
        // Captured at tap time, so switching mode while the request runs does not change which
        // call is made or which message is shown.
        final boolean register = registerMode;
        if (m.isEmpty()) {
            MyToast.showToast(this, "请输入手机号");
            return;
        }
        if (p.isEmpty()) {
            MyToast.showToast(this, "请输入密码");
            return;
        }
        if (register && c.isEmpty()) {
            MyToast.showToast(this, "请输入验证码");
            return;
        }
        showBlackLoading(register ? "注册中..." : "登录中...");
        // A new ticket is fetched on every submit, before the login or register call that uses it.
        APIManager.getInstance().getTimeStamp(this, new APIManager.APIManagerInterface.common_object<TimeStampModel>() {
            @Override
            public void Success(Context context, TimeStampModel model) {
                APIManager.APIManagerInterface.baseBlock block = new APIManager.APIManagerInterface.baseBlock() {
                    @Override
                    public void Success(Context context, JSONObject response, int index) {
                        hideProgressDialog();
                        loggedIn(response, register);
                    }

                    @Override
                    public void Failure(Context context, JSONObject response, int index) {
                        // The refusal's message is already shown by APIManager.
                        hideProgressDialog();
                    }
                };
                if (register) {
                    APIManager.getInstance().user_register(context, model, m, p, c, block);
                } else {
                    APIManager.getInstance().user_login(context, model, m, p, block);
                }
            }

            @Override
            public void Failure(Context context, JSONObject response) {
                // Failure to get a ticket ends the attempt; no login or register call is made.
                hideProgressDialog();
            }
        });
    }

    void loggedIn(JSONObject response, boolean register) {
        String token;
        try {
            // A reply without "data" shows the JSON error, stores nothing and leaves the screen
            // open.
            token = response.getString("data");
        } catch (JSONException e) {
            MyToast.showToast(this, e.getMessage());
            return;
        }
        PrefsUtil.setString(this, "token", token);
        MyToast.showToast(this, register ? "注册成功" : "登录成功");
        if (register) {
            // After registration, registerEvent is posted before loginEvent.
            EventBus.getDefault().post(new UserEvent.registerEvent());
        }
        EventBus.getDefault().post(new UserEvent.loginEvent());
        // RESULT_OK is for a caller that started this screen for a result.
        setResult(RESULT_OK);
        finish();
    }

    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
