/*
 * Runs one app launch under Robolectric with native graphics on a 360x640 dp xhdpi screen. It
 * starts BackendServer, builds LaunchActivity_ from the launcher intent, then builds whichever
 * activity that screen started. It pumps the main looper so network replies get handled, prints
 * the visible texts depth-first and renders the decor view to a PNG. The server is stopped in
 * finally, even when a step throws.
 */
package com.britevik.qbxy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevik.qbxy.activity.launch.LaunchActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine (not a test): starts the back-end stand-in, launches the app as
 * the launcher does, prints the visible texts of the screen it lands on and draws it to
 * target/start.png. Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The app's requests go to port 8866, the same port AppTest uses.
        BackendServer server = BackendServer.start(8866);
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity launch = Robolectric.buildActivity(LaunchActivity_.class, launcher).setup().get();
            // LaunchActivity_ must start another activity during setup. If it does not, next is
            // null and the run stops here with a NullPointerException.
            Intent next = shadowOf(launch).getNextStartedActivity();
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            // A hundred rounds of idling with 30 ms sleeps give roughly 3 s for replies from the
            // server thread to be posted and handled.
            for (int i = 0; i < 100; i++) {
                shadowOf(android.os.Looper.getMainLooper()).idle();
                Thread.sleep(30);
            }
            View root = screen.getWindow().getDecorView();
            System.out.println("Screen: " + type.getSimpleName());
            printTexts(root);
            // The bitmap takes the decor view's laid-out size, which follows the qualifiers; for
            // example, 360 dp at xhdpi (2x) is 720 px wide.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/start.png");
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // A view that is not shown is skipped together with all of its children. Empty TextViews
        // are skipped as well.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
