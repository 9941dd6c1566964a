/*
 * Turns NoHttp JSON responses into two callbacks, onMySuccess and onMyFailure, each given the
 * parsed object and a result code. A successful transfer is checked for a "result" key: if it is
 * missing the code is -11, and if it is -1 the session is reset and the code is -1. Any other
 * value goes to onMySuccess unchanged. A failed transfer shows a toast chosen by exception type
 * and then reports -10. The context is shared by both paths for toasts and preferences.
 */
package com.britevik.common.base;

import android.content.Context;

import com.britevik.common.Global;
import com.britevik.qbxy.event.UserEvent;
import com.britevik.qbxy.utils.MyToast;
import com.britevik.qbxy.utils.PrefsUtil;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Iterator;

import org.apache.http.HttpException;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MyJsonResponse<T> implements OnResponseListener {

    /**
     * Used for every toast and for the token preference write.
     */
    Context context;

    Boolean ShowErrorMsg;

    public MyJsonResponse(Context mContext, boolean ShowErrorMsg) {
        context = mContext;
        this.ShowErrorMsg = ShowErrorMsg;
    }

    public MyJsonResponse(Context mContext) {
        context = mContext;
    }

    /**
     * Called with the server's own "result" value whenever it is present and not -1, including 0
     * and other negative numbers, so subclasses must interpret it themselves.
     */
    public abstract void onMySuccess(JSONObject jo, int result);

    public abstract void onMyFailure(JSONObject jo, int result);


    /**
     * No-op, as is onFinish; subclasses may override them to show or hide progress.
     */
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response response) {
        boolean hasKey = false;
        JSONObject jo = (JSONObject) response.get();
        //把结果打印出来
        Logger.d(jo);
        try {
            // Scans the keys and stops at the first one equal to "result"; an empty object leaves
            // hasKey false.
            Iterator iterator = jo.keys();
            while (iterator.hasNext()) {
                if (iterator.next().equals("result")) {
                    hasKey = true;
                    break;
                } else {
                    hasKey = false;
                }
            }
            if (hasKey == false) {
                // A reply without "result" is expected to carry "Message" with a capital M; if
                // that is absent too, the toast is empty and onMyFailure still runs.
                MyToast.showToast(context, jo.optString("Message"));
                onMyFailure(jo, -11);
                return;
            }
            int result = jo.getInt("result");
            // Session expiry: the stored token is set to null, a login event is posted and
            // Global.checkLogin runs, all before the subclass hears -1.
            if (result == -1) {
                MyToast.showToast(context, "请重新登录...");
                PrefsUtil.setString(context, "token", null);
                //登陆
                EventBus.getDefault().post(new UserEvent.loginEvent());
                Global.checkLogin(context);

                onMyFailure(jo, -1);
                return;
            }
            onMySuccess(jo, jo.getInt("result"));
        } catch (JSONException e) {
            MyToast.showToast(context, e.getMessage());
        }
    }

    @Override
    public void onFailed(int what, Response response) {
        // The failed response's body may be null (no JSON); onMyFailure then receives null.
        JSONObject response_obj = (JSONObject) response.get();
        Logger.d(response_obj);
        // The exception checks are independent ifs, so each matching type adds its own toast, and
        // onMyFailure(-10) runs after all of them.
        Exception exception = response.getException();
        if (exception instanceof HttpException && response_obj != null) {
            try {
                // A missing "message" key is swallowed, so no toast is shown.
                MyToast.showToast(context, response_obj.getString("message"));
            } catch (JSONException e) {
            }
        }
        if (exception instanceof URLError) {
            MyToast.showToast(context, "链接有误");
        }

        if (exception instanceof NetworkError) {
            MyToast.showToast(context, "网络连接异常");
        }

        if (exception instanceof TimeoutError) {
            //有异常信息
            MyToast.showToast(context, "请求超时");
        }
        onMyFailure(response_obj, -10);
    }

    /**
     * Toasts the lowercase "message" field, or the parse error text if it is absent.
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
