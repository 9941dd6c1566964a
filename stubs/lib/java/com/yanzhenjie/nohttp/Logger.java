// Stand-in for the NoHttp library (com.yanzhenjie.nohttp): debug logging through android.util.Log.
package com.yanzhenjie.nohttp;

import android.util.Log;

public class Logger {

    public static void d(Object msg) {
        Log.d("NoHttp", String.valueOf(msg));
    }
}
