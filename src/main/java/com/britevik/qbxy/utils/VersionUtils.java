/*
 * Helpers for the update flow: turning HTML update notes into plain text, downloading a file over
 * HTTP into app storage while driving a progress dialog, and reading the installed version name.
 */
package com.britevik.qbxy.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VersionUtils {

    /**
     * The text of an HTML fragment: scripts, styles and tags removed.
     */
    public static String delHTMLTag(String html) {
        if (html == null) return "";
        return html.replaceAll("(?is)<script[^>]*>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*>.*?</style>", "")
                .replaceAll("(?i)<br\\s*/?>", "\n")
                .replaceAll("<[^>]+>", "")
                .replace("&nbsp;", " ")
                .trim();
    }

    /**
     * Downloads url into the app's download folder, moving pd's bar with the bytes received.
     */
    public static File getFileFromServer(String url, ProgressDialog pd) throws IOException {
        // Connecting may take 10 s. After that, each read may wait up to 30 s.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        try {
            // getResponseCode sends the request. Any status of 400 or above ends the download with
            // an IOException.
            if (conn.getResponseCode() >= 400) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            int length = conn.getContentLength();
            // With no length header (-1), the bar's max stays at its old value while progress
            // still counts the bytes received.
            if (length > 0) pd.setMax(length);
            Context context = pd.getContext();
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            // getExternalFilesDir returns null when external storage is unavailable, so the file
            // goes to the internal cache instead.
            if (dir == null) dir = context.getCacheDir();
            // The name is the text after the last slash; for example ".../files/app.apk" gives
            // "app.apk", and a URL ending in "/" gives "" and thus "update.apk". FileOutputStream
            // overwrites any earlier file of that name.
            String name = url.substring(url.lastIndexOf('/') + 1);
            File file = new File(dir, name.isEmpty() ? "update.apk" : name);
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int total = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    total += n;
                    pd.setProgress(total);
                }
            }
            return file;
        } finally {
            // Runs whether the copy finished or threw.
            conn.disconnect();
        }
    }

    public static String getVersionName(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
