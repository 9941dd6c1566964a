/*
 * Runs the app's start-up paths in Robolectric and checks what the user sees. The launcher
 * activity hands over to the main screen, which must show three tabs, the loan button text and the
 * wide home banner. The version check then offers an optional update, later a required one, and
 * finally a download that fails. The tests lean on AppTest's open, started, waitFor and toast
 * helpers and its server field. The second test changes what the server publishes before each
 * main-screen start, so its steps must stay in this order.
 */
package com.britevik.qbxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.britevik.qbxy.activity.launch.LaunchActivity_;
import com.britevik.qbxy.activity.main.MainActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensMainScreenWithThreeTabsAndHomeStatus() {
        // Builds LaunchActivity_ with the package manager's launch intent for the app package, as
        // a home-screen tap would send it; setup() then takes the activity through create, start
        // and resume.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.britevik.qbxy");
        Activity launch = Robolectric.buildActivity(LaunchActivity_.class, launcher).setup().get();
        Intent next = started(launch);
        // The launch screen must hand off to MainActivity_ and finish itself, so Back from the
        // main screen does not lead back to it.
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(launch.isFinishing());

        MainActivity_ main = open(MainActivity_.class, next);
        // The three bottom tabs are checked by their visible text, so changing those string
        // resources breaks these asserts.
        assertEquals("借款", ((RadioButton) main.findViewById(R.id.borrowings)).getText().toString());
        assertEquals("认证", ((RadioButton) main.findViewById(R.id.certification)).getText().toString());
        assertEquals("我的", ((RadioButton) main.findViewById(R.id.my)).getText().toString());
        Button loan = (Button) main.findViewById(R.id.btn_loan);
        // The text is checked through waitFor rather than at once, so it may be set some time
        // after the screen opens.
        waitFor(() -> "我要借款".equals(loan.getText().toString()));
        // The home banner is the stand-in's 720x240 advertising image (the placeholder is square).
        ImageView banner = (ImageView) main.findViewById(R.id.home_bg);
        // The banner counts as loaded only when it is a bitmap exactly three times as wide as it
        // is tall. Integer sizes must divide evenly for this to hold.
        waitFor(() -> banner.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth()
                == 3 * ((BitmapDrawable) banner.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void newerVersionShowsUpdateDialogOptionalOrRequired() {
        // The second argument 0 gives an offer the user may decline, as the negative button below
        // shows. Publishing with 1 further down makes the offer required.
        server.publishVersion("1.0.1", 0);
        open(MainActivity_.class);
        // Robolectric resets its shadows between tests, so the latest dialog stays null until this
        // test's first dialog shows.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(optional).getTitle().toString());
        assertEquals("发现新版本，是否更新？\n1.0.1 新功能上线", shadowOf(optional).getMessage().toString());
        // Declining must close the optional offer; the next start then expects the same offer
        // again.
        optional.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(optional.isShowing());

        // Started again, the same offer: 更新 downloads the published package and opens the installer on it.
        MainActivity_ again = open(MainActivity_.class);
        // The wait compares identity with the earlier dialog, so it passes only when the second
        // start shows a new dialog object.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != optional);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(offer.isShowing());
        // The positive button must end in an ACTION_VIEW intent of package-archive type on a
        // non-empty file, so the download has to finish before the installer is started.
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        Intent install = started(again);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);

        server.publishVersion("1.0.10", 1);
        open(MainActivity_.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
        AlertDialog required = ShadowAlertDialog.getLatestAlertDialog();
        // On a required offer the negative button only shows a toast and leaves the dialog up, and
        // Back is swallowed too, so the user cannot get past it.
        required.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("此版本为必须更新", toast());
        assertTrue(required.isShowing());
        required.onBackPressed();
        assertTrue(required.isShowing());

        // a download that fails closes its progress dialog and says so
        server.stop();
        required.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> "下载更新失败".equals(toast()));
        assertFalse(progress.isShowing());
    }
}
