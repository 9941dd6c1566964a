/*
 * Personal-center screen that shows the login state (nickname and avatar, or a login prompt), the
 * app version, and menu rows, most of which send the user to login when no "token" preference
 * exists. User info is fetched from member_MemberInfo on first visibility, on pull-to-refresh and
 * on login or register events. The response is upserted into the LitePal UserModel table by uid
 * and rebroadcast as updateUserInfoEvent, whose handler stores the model and redraws the header.
 * The header is therefore updated through that event round trip rather than directly in the
 * request callback.
 */
package com.britevik.qbxy.fragment.person;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.britevik.common.ImageLoadTool;
import com.britevik.common.widget.CircleImageView;
import com.britevik.qbxy.R;
import com.britevik.qbxy.WebActivity;
import com.britevik.qbxy.WebActivity_;
import com.britevik.qbxy.activity.Login.LoginActivity_;
import com.britevik.qbxy.activity.person.CashOrderActivity_;
import com.britevik.qbxy.activity.person.FAQActivity_;
import com.britevik.qbxy.activity.person.MessageActivity_;
import com.britevik.qbxy.activity.person.SettingActivity_;
import com.britevik.qbxy.activity.person.SuggestActivity_;
import com.britevik.qbxy.activity.person.UserInfoActivity_;
import com.britevik.qbxy.api.APIManager;
import com.britevik.qbxy.event.UserEvent;
import com.britevik.qbxy.fragment.common.BaseLazyFragment;
import com.britevik.qbxy.model.UserModel;
import com.britevik.qbxy.utils.PrefsUtil;
import com.britevik.qbxy.utils.VersionUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 个人中心
 */
@EFragment(R.layout.fragment_person)
public class PersonFragment extends BaseLazyFragment {
    /**
     * Latest user returned by the server; null until an updateUserInfoEvent arrives, and
     * setUserInfoToView and MyBorrowings_Rela treat null as logged out.
     */
    private UserModel userModel;
    /**
     * Request code used when login is opened from the header or profile rows; the message and
     * suggestion rows start login without a result.
     */
    private static final int LOGIN_RESULT = 100;

    @ViewById
    TextView login_text;
    @ViewById
    TextView banben_text;

    @ViewById
    CircleImageView img_head;

    @ViewById
    TwinklingRefreshLayout refresh;

    @AfterViews
    void init() {
        // Pull-to-refresh re-runs the fetch; every branch of getUserDataWithAPI stops the refresh
        // indicator.
        initRefresh(refresh, false, new RefreshListenerAdapter() {
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getUserData();
            }
        });
        // The version lookup can throw; catching it lets init finish, leaving the label as the
        // layout set it.
        try {
            banben_text.setText("当前版本：" + VersionUtils.getVersionName(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click
    void login_Rela() {
        // A missing "token" preference is the logged-out test used by every gated row; this row
        // and perData_Rela behave identically.
        if (PrefsUtil.getString(getContext(), "token") == null) {
            LoginActivity_.intent(getContext()).startForResult(LOGIN_RESULT);
        } else {
            UserInfoActivity_.intent(getContext()).start();
        }
    }

    @Click
    void perData_Rela() {
        if (PrefsUtil.getString(getContext(), "token") == null) {
            LoginActivity_.intent(getContext()).startForResult(LOGIN_RESULT);
        } else {
            UserInfoActivity_.intent(getContext()).start();
        }
    }

    @Override
    public void onFirstUserVisible() {
        getUserData();
    }

    @Override
    public void onUserVisible() {
    }


    @Override
    public void onFirstUserInvisible() {

    }

    @Override
    public void onUserInvisible() {

    }

    /**
     * Local data is applied before the network request is sent.
     */
    void getUserData() {
        getUserDataWithLocal();
        getUserDataWithAPI();
    }

    @Click
    void FAQ_Rela() {
        FAQActivity_.intent(this).start();
    }

    void getUserDataWithLocal() {
    }

    @Click
    void message_Rela() {
        if (PrefsUtil.getString(getContext(), "token") == null) {
            LoginActivity_.intent(getContext()).start();
        } else {
            MessageActivity_.intent(this).start();
        }
    }

    @Click
    void word_Rela() {
        if (PrefsUtil.getString(getContext(), "token") == null) {
            LoginActivity_.intent(getContext()).start();
        } else {
            SuggestActivity_.intent(getContext()).start();
        }
    }

    void setUserInfoToView() {
        // Either a missing token or no loaded model shows the login prompt, so a null model
        // broadcast after login also shows it.
        if (PrefsUtil.getString(getContext(), "token") == null || userModel == null) {
            login_text.setText("请点击登录");
            ImageLoader.getInstance().displayImage("", img_head, ImageLoadTool.options);
        } else {
            ImageLoader.getInstance().displayImage(userModel.getHeadImg(), img_head, ImageLoadTool.options);
            login_text.setText(userModel.getNickName());
        }
    }

    @Click
    void MyBorrowings_Rela() {
        // Unlike the profile rows, this also requires userModel, so a token holder whose info has
        // not loaded yet is sent to login.
        if (PrefsUtil.getString(getContext(), "token") == null || userModel == null) {
            LoginActivity_.intent(getContext()).start();
        } else {
            CashOrderActivity_.intent(getContext()).start();
        }
    }

    void getUserDataWithAPI() {
        // Without a token no request is made: the header is reset and the refresh indicator
        // stopped at once.
        if (PrefsUtil.getString(getContext(), "token") == null) {
            setUserInfoToView();
            refresh.finishRefreshing();
        } else {
            new APIManager().member_MemberInfo(getContext(), new APIManager.APIManagerInterface.common_object() {
                @Override
                public void Success(Context context, Object model) {
                    refresh.finishRefreshing();
                    userModel = (UserModel) model;
                    // A null result skips storage, but the event below still carries it and the
                    // header falls back to the login prompt.
                    if (userModel != null) {
                        //个人信息
                        UserModel user = DataSupport.where("uid = ?", "" + userModel.getUID()).findFirst(UserModel.class);
                        if (user == null) {
                            userModel.save();
                            PrefsUtil.setString(context, "user_id", String.valueOf(userModel.getUID()));
                            Log.e("1", "添加--------->> user");
                        } else {
                            userModel.update(user.getId());
                            Log.e("1", "修改-------->> user");
                        }

                        DataSupport.findAll(UserModel.class);
                    }
                    // Broadcasting instead of drawing here lets every updateUserInfoEvent
                    // subscriber, this fragment included, receive the same model.
                    EventBus.getDefault().post(new UserEvent.updateUserInfoEvent(userModel));
                }

                @Override
                public void Failure(Context context, JSONObject errorResult) {
                    // A failed request only stops the indicator; the header keeps its previous
                    // content.
                    refresh.finishRefreshing();
                }
            });
        }
    }

    @Click
    void law_Rela() {
        // 责任条款
        WebActivity_.intent(getContext()).pagePolicyCode(WebActivity.PagePolicyCode.Liability).start();
    }

    @Click
    void setting_btn() {
        SettingActivity_.intent(getContext()).start();
    }

    /**
     * MAIN thread mode because the fetch it starts ends by touching views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UserEvent.loginEvent event) {
        // 获取用户信息
        getUserData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UserEvent.registerEvent event) {
        // 获取用户信息
        getUserData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(UserEvent.updateUserInfoEvent event) {
        // Caches the broadcast model so the login gates see it, then redraws the header.
        userModel = event.userModel;
        setUserInfoToView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
