package com.britevik.qbxy.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings kept in one SharedPreferences file.
 */
public class PrefsUtil {

    private static final String FILE = "qbxy_prefs";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE: only this app can read the file.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * The stored value, or null when absent.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /**
     * Stores value; null removes the key.
     */
    public static void setString(Context context, String key, String value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        // apply writes to disk in the background. A getString right after it already sees the new
        // value.
        editor.apply();
    }
}
