/*
 * Resolves a Uri to a filesystem path: file and scheme-less Uris by their path, content Uris
 * through the media DATA column.
 */
package com.britevik.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtil {

    /**
     * The file path of a file:// or content:// Uri, or null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        // A Uri with no scheme is taken as a plain path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            // The resolver gives a null cursor when the query can't run, for example when no
            // provider answers.
            if (cursor == null) return null;
            try {
                if (cursor.moveToFirst()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException when the provider has
                    // no DATA column.
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } finally {
                cursor.close();
            }
        }
        // Reached for other schemes, such as http, and for an empty cursor.
        return null;
    }
}
