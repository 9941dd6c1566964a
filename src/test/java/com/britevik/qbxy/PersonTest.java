/*
 * Drives the 我的 tab and the screens it opens under Robolectric. It clicks real views, then checks
 * which intent each click starts and what the server's answers put on screen. Most tests log a
 * mobile number in and open the main screen on the tab through openMy. They then open each started
 * intent with open and use waitFor for asynchronous answers before asserting. The UserModel row
 * stored through LitePal's DataSupport is shared by the tab and the profile screen, so tests that
 * change the profile first wait for that row to exist. text, type, opens and drag are small view
 * shortcuts that the tests reuse.
 */
package com.britevik.qbxy;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.britevik.common.photopick.CameraPhotoUtil;
import com.britevik.qbxy.activity.Login.LoginActivity_;
import com.britevik.qbxy.activity.main.MainActivity_;
import com.britevik.qbxy.activity.person.CashOrderActivity_;
import com.britevik.qbxy.activity.person.FAQActivity_;
import com.britevik.qbxy.activity.person.MessageActivity_;
import com.britevik.qbxy.activity.person.ModifyPasswordActivity_;
import com.britevik.qbxy.activity.person.SettingActivity_;
import com.britevik.qbxy.activity.person.SuggestActivity_;
import com.britevik.qbxy.activity.person.UserInfoActivity;
import com.britevik.qbxy.activity.person.UserInfoActivity_;
import com.britevik.qbxy.fragment.person.PersonFragment;
import com.britevik.qbxy.model.UserModel;
import com.britevik.qbxy.utils.PrefsUtil;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 tab (PersonFragment) and the screens it opens: profile, settings, liability page. */
public class PersonTest extends AppTest {

    /**
     * Returns with the tab's PersonFragment showing, so its views can be found through the main
     * activity.
     */
    static MainActivity_ openMy() {
        MainActivity_ main = open(MainActivity_.class);
        main.findViewById(R.id.my).performClick();
        return main;
    }

    /**
     * If the id is not on screen, findViewById gives null and getText throws; an id that names a
     * view other than a TextView throws ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Clicks a row and answers the class name of the screen it started. */
    static String opens(Activity a, int id) {
        // The row's listener runs inside performClick, so the intent it started can be read at
        // once without waiting.
        a.findViewById(id).performClick();
        return started(a).getComponent().getClassName();
    }

    /**
     * Logged out, every account row, header included, leads to the login screen instead of its own
     * screen; FAQ, settings and the liability row are not in the list.
     */
    @Test
    public void personalCentreLoggedOutSendsRowsToLogin() {
        MainActivity_ main = openMy();
        assertEquals("请点击登录", text(main, R.id.login_text));
        for (int row : new int[]{R.id.login_Rela, R.id.perData_Rela, R.id.MyBorrowings_Rela, R.id.message_Rela, R.id.word_Rela}) {
            assertEquals(LoginActivity_.class.getName(), opens(main, row));
        }
    }

    @Test
    public void personalCentreLoggedInShowsNicknameAndOpensScreens() {
        logIn("13800000001");
        MainActivity_ main = openMy();
        // The masked mobile keeps the first three and last four digits, so 13800000001 gives
        // 138****0001. It appears only after the profile answer arrives, hence the wait.
        waitFor(() -> "138****0001".equals(text(main, R.id.login_text)));
        assertEquals("当前版本：1.0.0", text(main, R.id.banben_text));
        assertEquals(UserInfoActivity_.class.getName(), opens(main, R.id.login_Rela));
        assertEquals(UserInfoActivity_.class.getName(), opens(main, R.id.perData_Rela));
        assertEquals(CashOrderActivity_.class.getName(), opens(main, R.id.MyBorrowings_Rela));
        assertEquals(MessageActivity_.class.getName(), opens(main, R.id.message_Rela));
        assertEquals(FAQActivity_.class.getName(), opens(main, R.id.FAQ_Rela));
        assertEquals(SuggestActivity_.class.getName(), opens(main, R.id.word_Rela));
        assertEquals(SettingActivity_.class.getName(), opens(main, R.id.setting_btn));
        // The liability row opens a WebActivity, so the page it asks for is checked through the
        // pagePolicyCode extra rather than a class name.
        main.findViewById(R.id.law_Rela).performClick();
        assertEquals(WebActivity.PagePolicyCode.Liability, started(main).getSerializableExtra("pagePolicyCode"));
    }

    @Test
    public void liabilityPageIsFetchedAndShown() {
        MainActivity_ main = openMy();
        main.findViewById(R.id.law_Rela).performClick();
        // No login is needed here. The page body is fetched after the screen opens, so the test
        // waits until the WebView has recorded a loadDataWithBaseURL call.
        WebActivity_ web = open(WebActivity_.class, started(main));
        assertEquals("责任条款", text(web, R.id.mToolbarTitleTV));
        WebView view = (WebView) web.findViewById(R.id.webView);
        waitFor(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.startsWith("<h3>责任条款</h3><p>本平台展示的推荐产品"));
    }

    /** Nickname change, and PersonFragment's stored profile row: saved on the first load, updated by its id later. */
    @Test
    public void nicknameChangeIsStoredShownAndReachesTheProfileRow() {
        logIn("13800000002");
        MainActivity_ main = openMy();
        // The tab saves the profile row after its first load; until then the table is empty and
        // get(0) would throw.
        waitFor(() -> !DataSupport.findAll(UserModel.class).isEmpty());
        UserModel row = DataSupport.findAll(UserModel.class).get(0);
        assertEquals("138****0002", row.getNickName());
        assertTrue(row.getUID() > 0);

        main.findViewById(R.id.login_Rela).performClick();
        UserInfoActivity_ info = open(UserInfoActivity_.class, started(main));
        waitFor(() -> "138****0002".equals(text(info, R.id.tv_nickname)));
        info.findViewById(R.id.userInfoName).performClick();
        // The name dialog's custom view is the EditText, and its positive button sends the new
        // nickname.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("小明");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "小明".equals(text(info, R.id.tv_nickname)));
        // The tab header shows the new nickname without a refresh of its own.
        assertEquals("小明", text(main, R.id.login_text));

        // Refreshing reloads the profile, which must update the saved row in place by its id:
        // still one row, with the same id as before and the new nickname.
        pull(main);
        waitFor(() -> "小明".equals(DataSupport.findAll(UserModel.class).get(0).getNickName()));
        List<UserModel> rows = DataSupport.findAll(UserModel.class);
        assertEquals(1, rows.size());
        assertEquals(row.getId(), rows.get(0).getId());
    }

    @Test
    public void avatarCropResultIsUploadedAndBecomesTheHeadImage() throws Exception {
        logIn("13800000003");
        MainActivity_ main = openMy();
        waitFor(() -> !DataSupport.findAll(UserModel.class).isEmpty());
        main.findViewById(R.id.login_Rela).performClick();
        UserInfoActivity_ info = open(UserInfoActivity_.class, started(main));
        waitFor(() -> "138****0003".equals(text(info, R.id.tv_nickname)));

        // The storage permission is granted up front so that the icon click reaches the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.findViewById(R.id.userInfoIcon).performClick();
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("拍照", "从相册选择", "取消"), Arrays.asList(shadowOf(choose).getItems()));
        // Item 1 picks from the album; its result, a content Uri, is handed on to a crop intent.
        shadowOf(choose).clickOnItem(1);
        Intent pick = started(info);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = started(info);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop writes to the EXTRA_OUTPUT file, so the test writes a 16×16 JPEG there itself
        // and answers with no data.
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", cropped);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);

        waitFor(() -> "头像修改成功!".equals(toast()));
        String head = DataSupport.findAll(UserModel.class).get(0).getHeadImg();
        assertTrue(head, head.startsWith("http://127.0.0.1:8866/Upload/"));
        // The uploaded file, fetched back from the saved head image address, must hold exactly the
        // bytes of the cropped JPEG.
        try (InputStream in = new URL(head).openStream()) {
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
    }

    /** The profile did not load (the back-end was unreachable); a camera photo answered without a Uri still becomes the head image. */
    @Test
    public void cameraPhotoBecomesTheHeadImageAfterAFailedProfileLoad() throws Exception {
        logIn("13800000005");
        // Stopping the server makes the screen's profile load fail; the wait is for its loading
        // dialog to close after that failure.
        server.stop();
        UserInfoActivity_ info = open(UserInfoActivity_.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A fresh server on the same port, and a new login on it, let the later upload succeed.
        server = BackendServer.start(8866);
        logIn("13800000005");

        // the camera, started with fileUri as its output (the host here has no media scanner to start it), answers with no Uri
        Uri photo = CameraPhotoUtil.getOutputMediaFileUri();
        // fileUri and onActivityResult are private, so reflection sets the field and calls the
        // method with an empty Intent whose getData is null.
        Field output = UserInfoActivity.class.getDeclaredField("fileUri");
        output.setAccessible(true);
        output.set(info, photo);
        Method result = UserInfoActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(info, 1025, Activity.RESULT_OK, new Intent());
        Intent crop = started(info);
        // With no Uri in the result, the crop takes fileUri as its input.
        assertEquals(photo, crop.getData());
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", cropped);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor(() -> "头像修改成功!".equals(toast()));
        // The dialog shown during the upload must be closed once the upload succeeds.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsChangePasswordLogOutAndLogInWithTheNewOne() {
        logIn("13800000004");
        MainActivity_ main = openMy();
        waitFor(() -> "138****0004".equals(text(main, R.id.login_text)));
        main.findViewById(R.id.setting_btn).performClick();
        SettingActivity_ setting = open(SettingActivity_.class, started(main));
        // The password row shows only while logged in; after logout, a fresh settings screen hides
        // it.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.pass_area).getVisibility());
        setting.findViewById(R.id.pass_area).performClick();
        ModifyPasswordActivity_ pwd = open(ModifyPasswordActivity_.class, started(setting));
        type(pwd, R.id.edt_old_pwd, "123456");
        type(pwd, R.id.edt_pwd, "654321");
        type(pwd, R.id.edt_repwd, "654321");
        // 654321 goes into both new-password fields. The screen finishes itself once the change is
        // accepted, which is what the wait checks.
        pwd.findViewById(R.id.resetButton).performClick();
        waitFor(pwd::isFinishing);
        assertEquals("密码修改成功", toast());

        // Logout confirms through a support-library AlertDialog, not android.app.AlertDialog, so
        // it is reached through the latest dialog and cast.
        setting.findViewById(R.id.logoutButton).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(setting::isFinishing);
        // A confirmed logout removes the stored token and puts the tab back to its logged-out
        // prompt.
        assertNull(PrefsUtil.getString(setting, "token"));
        assertEquals("请点击登录", text(main, R.id.login_text));
        assertEquals(View.GONE, open(SettingActivity_.class).findViewById(R.id.pass_area).getVisibility());

        main.findViewById(R.id.login_Rela).performClick();
        LoginActivity_ login = open(LoginActivity_.class, started(main));
        type(login, R.id.mobile, "13800000004");
        type(login, R.id.password, "654321");
        // Logging in with the new password shows that the change reached the server.
        login.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "138****0004".equals(text(main, R.id.login_text)));
    }

    /** Pulls the 我的 page down, as a user refreshes it. */
    private static void pull(MainActivity_ main) {
        // The refresh view belongs to PersonFragment, so the attached fragments are searched for
        // it; with none attached, nothing is dragged.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonFragment) {
                drag(f.getView().findViewById(R.id.refresh), 400);
            }
        }
    }

    /**
     * Sends down, move and up events at x 50, 20 ms apart, moving y from 500 to 500 + dy; pull
     * passes 400, which makes a 400-pixel downward drag.
     */
    static void drag(View v, float dy) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 500, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50, 500 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 50, 500 + dy, 0));
    }
}
