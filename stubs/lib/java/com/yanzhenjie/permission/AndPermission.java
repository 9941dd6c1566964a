// Stand-in for the AndPermission library (com.yanzhenjie.permission): asks the system for runtime permissions
// and turns the result into PermissionListener calls.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class AndPermission {

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    /** onSucceed when at least one permission was asked and all were granted, else onFailed. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionListener listener) {
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) listener.onSucceed(requestCode);
        else listener.onFailed(requestCode);
    }

    public static class Request {
        private final Activity activity;
        private String[] permissions = new String[0];
        private int requestCode;

        Request(Activity activity) {
            this.activity = activity;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public void send() {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
