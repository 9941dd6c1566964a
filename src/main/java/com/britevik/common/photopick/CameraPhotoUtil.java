/*
 * Makes a file Uri for a new photo in a qbxy folder under the public pictures directory; when that
 * folder can't be created, the JVM temp directory is used instead.
 */
package com.britevik.common.photopick;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CameraPhotoUtil {

    /**
     * A Uri for a new JPEG file in the external pictures folder.
     */
    public static Uri getOutputMediaFileUri() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "qbxy");
        if (!dir.exists() && !dir.mkdirs()) {
            dir = new File(System.getProperty("java.io.tmpdir"));
        }
        // Names differ only down to the millisecond, so two calls within the same millisecond give
        // the same file.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        return Uri.fromFile(new File(dir, name));
    }
}
