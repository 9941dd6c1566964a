/*
 * Covers logging in and registering from the 我的 tab of the main screen, and the login prompt shown
 * for the loan button when no one is logged in. loginFromPersonCentre opens the main screen,
 * stores it in main and opens the login screen from the intent the tap started. After login, the
 * person centre label is read through main. A successful login or registration is judged by the
 * token saved in the app's preferences, by the login screen finishing with RESULT_OK and by the
 * masked mobile number shown in the person centre.
 */
package com.britevik.qbxy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.britevik.qbxy.activity.Login.LoginActivity_;
import com.britevik.qbxy.activity.main.MainActivity_;
import com.britevik.qbxy.utils.PrefsUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    /**
     * Set by loginFromPersonCentre or by a test itself, and read by loginText, so a screen must be
     * opened before loginText is called.
     */
    private MainActivity_ main;

    /** Opens the main screen, goes to 我的 and taps 请点击登录; answers the login screen it starts. */
    private LoginActivity_ loginFromPersonCentre() {
        main = open(MainActivity_.class);
        main.findViewById(R.id.my).performClick();
        // The label first has to show the logged-out prompt, or the tap below might not lead to
        // the login screen.
        waitFor(() -> "请点击登录".equals(loginText()));
        main.findViewById(R.id.login_Rela).performClick();
        // started returns the intent the tap launched; the test opens that screen itself from it.
        Intent intent = started(main);
        assertEquals(LoginActivity_.class.getName(), intent.getComponent().getClassName());
        return open(LoginActivity_.class, intent);
    }

    private String loginText() {
        return ((TextView) main.findViewById(R.id.login_text)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String token() {
        // Reads the saved login token from the app preferences; null means no login has been
        // stored.
        return PrefsUtil.getString(RuntimeEnvironment.getApplication(), "token");
    }

    @Test
    public void loginStoresTokenAndPersonCentreShowsNickname() {
        server.register("13900000001", "123456");
        LoginActivity_ login = loginFromPersonCentre();
        Button submit = (Button) login.findViewById(R.id.btn_submit);
        submit.performClick();
        // Empty fields are checked in order, mobile first and then password, and both are refused
        // before any request is sent.
        assertEquals("请输入手机号", toast());
        type(login, R.id.mobile, "13900000001");
        submit.performClick();
        assertEquals("请输入密码", toast());
        assertNull(ShadowDialog.getLatestDialog()); // no loading dialog: nothing was sent

        type(login, R.id.password, "654321");
        submit.performClick();
        // A wrong password is refused by the server: a toast shows, the screen stays and no token
        // is saved.
        waitFor(() -> ShadowToast.showedToast("密码错误"));
        assertFalse(login.isFinishing());
        assertNull(token());

        type(login, R.id.password, "123456");
        submit.performClick();
        waitFor(login::isFinishing);
        // On success the screen finishes with RESULT_OK, and the person centre then shows the
        // mobile with only its first three and last four digits.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNotNull(token());
        waitFor(() -> "139****0001".equals(loginText()));
    }

    @Test
    public void loggedOutLoanButtonPromptsLogin() {
        main = open(MainActivity_.class);
        Button loan = (Button) main.findViewById(R.id.btn_loan);
        waitFor(() -> "我要借款".equals(loan.getText().toString()));
        loan.performClick();
        // A loan tap while logged out shows the login prompt instead of the loan form.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("您还未登录，是否立即登录？",
                ((TextView) prompt.findViewById(R.id.textView_title_mydialog)).getText().toString());
        Button go = (Button) prompt.findViewById(R.id.btn_alertDialogutil_cancel);
        assertEquals("去登录", go.getText().toString());
        // Tapping 去登录 closes the prompt and starts the login screen.
        go.performClick();
        assertFalse(prompt.isShowing());
        assertEquals(LoginActivity_.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void registrationWithSmsCodeStoresToken() {
        LoginActivity_ login = loginFromPersonCentre();
        // tv_switch turns the form into registration, which changes the title and shows the code
        // field.
        login.findViewById(R.id.tv_switch).performClick();
        assertEquals("注册", ((TextView) login.findViewById(R.id.mToolbarTitleTV)).getText().toString());
        assertEquals(View.VISIBLE, login.findViewById(R.id.code_area).getVisibility());
        type(login, R.id.mobile, "13900000002");
        type(login, R.id.password, "abc123");
        login.findViewById(R.id.btn_submit).performClick();
        // Registration needs the SMS code, so a submit without it is refused.
        assertEquals("请输入验证码", toast());

        login.findViewById(R.id.btn_code).performClick();
        // The test waits until the server has issued a code for this number, then types that same
        // code.
        waitFor(() -> server.lastCode("13900000002") != null);
        type(login, R.id.code, server.lastCode("13900000002"));
        login.findViewById(R.id.btn_submit).performClick();
        waitFor(login::isFinishing);
        assertNotNull(token());
        waitFor(() -> "139****0002".equals(loginText()));
    }
}
