// Stand-in for the AndPermission library (com.yanzhenjie.permission): result of a permission request.
package com.yanzhenjie.permission;

public interface PermissionListener {

    void onSucceed(int requestCode);

    void onFailed(int requestCode);
}
