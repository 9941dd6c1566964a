/*
 * Settings screen whose controls depend on whether PrefsUtil holds a "token". Without one, the
 * logout button is greyed and the password row hidden. With one, the password row opens the
 * change-password screen. Logout asks for confirmation, clears the token, posts
 * UserEvent.loginEvent on EventBus for subscribers and closes.
 */
package com.britevik.qbxy.activity.person;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britevik.common.ui.BaseActivity;
import com.britevik.qbxy.R;
import com.britevik.qbxy.event.UserEvent;
import com.britevik.qbxy.utils.MyToast;
import com.britevik.qbxy.utils.PrefsUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    Button logoutButton;
    @ViewById
    RelativeLayout pass_area;
    @ViewById
    TextView tv_phone;
    @AfterViews
    void initView(){
        mToolbarLeftIB.setImageResource(R.mipmap.back);
        mToolbarTitleTV.setText("设置");

        // Checked once at setup, so a token stored while this screen is open is not reflected
        // until it is recreated.
        if(PrefsUtil.getString(this,"token") ==null){
            logoutButton.setBackground(getResources().getDrawable(R.drawable.common_btn_grapy_bg));
            pass_area.setVisibility(View.GONE);
        }

    }
    @Click
    void pass_area(){
        // ModifyPasswordActivity_ is the AndroidAnnotations-generated subclass; it is started here
        // without Phone or Code extras.
        ModifyPasswordActivity_.intent(this).start();
    }
    @Click
    void cache_area(){

        showDialog("提示", "确定要清除缓存?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                MyToast.showToast(SettingActivity.this,"清除缓存成功");

            }
        });

    }
    @Click
    void logoutButton(){
        // This guard makes the greyed button inert when no token is stored.
        if(PrefsUtil.getString(this,"token") !=null) {

            showDialog("提示", "确认要退出么?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The token is cleared before the event is posted, so subscribers that read
                    // PrefsUtil already see the signed-out state.
                    PrefsUtil.setString(SettingActivity.this, "token", null);
                    //发出通知
                    EventBus.getDefault().post(new UserEvent.loginEvent());
                    finish();

                }
            });
        }
    }
    @Click
    void mToolbarLeftIB() {
        finish();
    }
}
