/*
 * Static helpers shared by the app's screens: number and date formatting, null-to-empty text, a
 * press animation, launching the system crop screen, error logging, and the login prompt and
 * check. AlertLogin and checkLogin both reach the login screen through startLogin. checkLogin
 * decides from the token string kept by PrefsUtil, which the login screen stores on success.
 */
package com.britevik.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.ScaleAnimation;

import com.britevik.common.ui.AlertDialogUtil;
import com.britevik.qbxy.activity.Login.LoginActivity_;
import com.britevik.qbxy.utils.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Global {

    public static final String HOST = "http://127.0.0.1:8866/";
    public static final String INTERFACE_VERSION = "1.0";
    public static final String APP_VERSION_KEY = "APP_VERSION";

    private static final String TAG = "Global";

    /**
     * Drops one trailing slash from HOST; WebActivity passes the result as the base URL for the
     * HTML it shows.
     */
    public static String getHostUrl() {
        return HOST.endsWith("/") ? HOST.substring(0, HOST.length() - 1) : HOST;
    }

    /**
     * Two decimals, e.g. 1015.5f gives "1015.50".
     */
    public static String fmtMoney(float money) {
        // Locale.US keeps the decimal separator a dot whatever the device language is.
        return String.format(Locale.US, "%.2f", money);
    }

    /**
     * Reformats a date string; text that does not match fromPattern is returned unchanged.
     */
    public static String fmtDate(String value, String fromPattern, String toPattern) {
        // Null and empty input both give "", not the input itself.
        if (value == null || value.isEmpty()) return "";
        try {
            // Fresh formatters on each call, since SimpleDateFormat is not thread-safe. parse
            // reads from the start and may ignore trailing text, so "2017-03-05 12:00" with
            // fromPattern "yyyy-MM-dd" still parses. A bad pattern throws IllegalArgumentException
            // and lands in the same catch.
            Date date = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(value);
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(date);
        } catch (Exception e) {
            return value;
        }
    }

    public static String clearNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * A short press animation: shrinks the view a little and back.
     */
    public static void amotView(View view) {
        // Scales both axes from 1 to 0.9 around the view's own centre (pivot 0.5, 0.5 relative to
        // itself).
        ScaleAnimation anim = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(100);
        // One repeat in REVERSE mode plays the shrink back to full size, so the whole press takes
        // 200 ms.
        anim.setRepeatCount(1);
        anim.setRepeatMode(ScaleAnimation.REVERSE);
        view.startAnimation(anim);
    }

    /**
     * Starts the system crop screen on in, writing a outputX by outputY JPEG to out.
     */
    public static void cropImageUri(Activity activity, Uri in, Uri out, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(in, "image/*");
        intent.putExtra("crop", "true");
        // Equal aspect values force a square crop.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false, the cropped image is written to the EXTRA_OUTPUT uri rather than
        // returned as a bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Lets the crop app read the source uri and write the output uri; the result comes back to
        // onActivityResult with requestCode.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void errorLog(Exception e) {
        // String.valueOf turns a null message into the text "null".
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    /**
     * The login prompt; its confirm button opens the login screen.
     */
    public static void AlertLogin(final Context context) {
        final AlertDialogUtil dialog = new AlertDialogUtil(context, true, null);
        dialog.setMessage("您还未登录，是否立即登录？");
        dialog.setBtnPositiveValue("去登录");
        dialog.setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the login screen starts, so the dialog is not left over the
                // caller.
                dialog.dismiss();
                startLogin(context);
            }
        });
        dialog.setBtnNegativeValue("取消");
        dialog.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the login screen when no token is stored.
     */
    public static void checkLogin(Context context) {
        // Only a missing token (null) counts as logged out.
        if (PrefsUtil.getString(context, "token") == null) {
            startLogin(context);
        }
    }

    private static void startLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity_.class);
        // SINGLE_TOP reuses a login screen already on top instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            // A non-Activity context, such as the application context, can only start an activity
            // with NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
