/*
 * Feedback screen that also offers a service phone line. On setup it fetches basic info and
 * reveals the phone and service-time rows only for non-empty values. Tapping the phone row
 * requests CALL_PHONE through AndPermission. The system result arrives in
 * onRequestPermissionsResult, which hands it to listener; that listener dials the stored phone on
 * success. Submitting trims the message, rejects an empty one, posts it with tool_addMsg and
 * closes the screen on success.
 */
package com.britevik.qbxy.activity.person;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britevik.common.LoginEditText;
import com.britevik.common.ui.BaseActivity;
import com.britevik.qbxy.R;
import com.britevik.qbxy.api.APIManager;
import com.britevik.qbxy.utils.MyToast;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_suggest)
public class SuggestActivity  extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    LoginEditText edit_msg;

    /**
     * Set only by the basic-info callback; the row that dials it is made visible only after it is
     * filled.
     */
    String phone;
    @ViewById
    TextView tv_phone;
    @ViewById
    TextView tv_service_time;
    @ViewById
    LinearLayout ll_phone;
    @ViewById
    LinearLayout ll_serviceTime;
    @AfterViews
    void initView(){
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("留言");

        initData();
    }
    void initData(){

        APIManager.getInstance().getBasicInfo(this, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {
                // Only result 1 is read as a payload; any other result leaves both rows as the
                // layout defines them.
                if (result == 1) {
                    try {
                        // "data" holds JSON as a string, hence the second parse into jsonData.
                        String data = response.getString("data");
                        JSONObject jsonData = new JSONObject(data);

                        phone = jsonData.getString("Tel");
                        if(phone!=null && !phone.isEmpty()) {
                            ll_phone.setVisibility(View.VISIBLE);
                            tv_phone.setText(phone);
                        }
                        // A missing ServiceTime key throws after Tel has already been shown, and
                        // the exception message is toasted.
                        String ServiceTime = jsonData.getString("ServiceTime");
                        if(ServiceTime!=null && !ServiceTime.isEmpty()) {
                            ll_serviceTime.setVisibility(View.VISIBLE);
                            tv_service_time.setText("服务时间:" + ServiceTime);
                        }

                    } catch (JSONException e) {
                        MyToast.showToast(context, e.getMessage());
                    }
                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int result) {

            }
        });

    }
    //region 拨打电话

    private final int CALL_PHONE = 101;
    @Click
    void ll_phone(){

        // The request code 101 travels with the request and comes back to listener's callbacks.
        AndPermission.with(this)
                .permission(Manifest.permission.CALL_PHONE)
                .requestCode(CALL_PHONE)
                .send();

    }
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode) {
            // ACTION_CALL places the call directly rather than opening the dialer, which is why
            // CALL_PHONE is requested first.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            startActivity(intent);
        }

        @Override
        public void onFailed(int requestCode) {
            MyToast.showToast(SuggestActivity.this,"获取拨打电话权限失败", Toast.LENGTH_SHORT);
        }
    };
    /**
     * Forwarding the system result to AndPermission is what triggers listener; without it neither
     * onSucceed nor onFailed runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, listener);
    }
    //endregion


    @Click
    void submitButton(){

        // Trimming makes a message of only spaces count as empty.
        String msg = edit_msg.getText().toString().trim();
        if(msg.isEmpty()) {
            MyToast.showToast(this, "请输入留言内容");
            return;
        }

        showBlackLoading();
        APIManager.getInstance().tool_addMsg(this, msg, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int result) {

                hideProgressDialog();
                String message;
                // A missing "message" skips the toast, but finish below still closes the screen.
                try {
                    message = response.getString("message");
                    MyToast.showToast(context,message);
                } catch (JSONException e) {
                }
                finish();

            }


            @Override
            public void Failure(Context context, JSONObject response, int result) {
                hideProgressDialog();
            }
        });

    }
    //region 点击事件
    @Click
    void mToolbarLeftIB() {
        finish();
    }
    //endregion
}
