/*
 * Adapts NoHttp JSON responses into onMySuccess and onMyFailure with result codes. A missing
 * "result" gives -11, and -1 clears the token and posts a login event before reporting -1. Any
 * transport failure reports -10 with no toast or logging. Unlike MyJsonResponse it does not call
 * Global.checkLogin, so only event subscribers react to an expired session.
 */
package com.britevik.common.base;

import android.content.Context;

import com.britevik.qbxy.event.UserEvent;
import com.britevik.qbxy.utils.MyToast;
import com.britevik.qbxy.utils.PrefsUtil;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MyJsonResponseYM implements OnResponseListener {

    Context context;

    Boolean ShowErrorMsg;

    public MyJsonResponseYM(Context mContext, boolean ShowErrorMsg) {
        context = mContext;
        this.ShowErrorMsg = ShowErrorMsg;
    }

    public MyJsonResponseYM(Context mContext) {
        context = mContext;
    }

    public abstract void onMySuccess(JSONObject jo, int result);

    public abstract void onMyFailure(JSONObject jo, int result);


    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response response) {
        boolean hasKey = false;
        JSONObject jo = (JSONObject) response.get();
        //把结果打印出来
        Logger.d(jo);
        try {
            // Stops at the first key equal to "result"; an empty object leaves hasKey false.
            Iterator iterator = jo.keys();
            while (iterator.hasNext()) {
                if (iterator.next().equals("result")) {
                    hasKey = true;
                    break;
                } else {
                    hasKey = false;
                }
            }
            // Missing "result" toasts "Message" (empty when that is missing too) and reports -11.
            if (hasKey == false) {
                MyToast.showToast(context, jo.optString("Message"));
                onMyFailure(jo, -11);
                return;
            }
            int result = jo.getInt("result");
            // The token is nulled before the event is posted, so later requests from
            // MyAsyncHttpClient read a null token.
            if (result == -1) {
                MyToast.showToast(context, "请重新登录...");
                PrefsUtil.setString(context, "token", null);
                //登陆
                EventBus.getDefault().post(new UserEvent.loginEvent());

                    onMyFailure(jo, -1);

                return;
            }
            onMySuccess(jo, jo.getInt("result"));
        } catch (JSONException e) {
            // Reached when "result" is not an int; neither callback runs, only a toast.
            MyToast.showToast(context, e.getMessage());
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // The body may be null here, and that null is passed straight to onMyFailure.
        JSONObject response_obj = (JSONObject) response.get();
        onMyFailure(response_obj, -10);
    }

    /**
     * Reads lowercase "message" and falls back to the parse error text.
     */
    public static void showMsg(Context context, JSONObject response) {
        try {
            MyToast.showToast(context, response.getString("message"));
        } catch (JSONException e) {
            MyToast.showToast(context, e.getMessage());
        }
    }

    public void onFinish(int what) {
    }
}
