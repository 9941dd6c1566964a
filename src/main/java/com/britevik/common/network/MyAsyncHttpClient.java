/*
 * Sends POST requests on one shared NoHttp queue and delivers the replies to a MyJsonResponse
 * handler. post builds a JSON body of client metadata, the stored token and the caller's
 * parameters nested under "dynamic". upload sends the same metadata as multipart form fields
 * together with one file. Both read the token from preferences on every call, so a token cleared
 * after a -1 reply is sent as null.
 */
package com.britevik.common.network;

import android.content.Context;
import android.os.Build;

import com.britevik.common.Global;
import com.britevik.common.base.MyJsonResponse;
import com.britevik.common.util.LogUtils;
import com.britevik.qbxy.utils.PrefsUtil;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAsyncHttpClient {

    /**
     * Created once at class load and shared by every upload and post.
     */
    static RequestQueue queue = NoHttp.newRequestQueue();
   private static final String TAG = LogUtils.makeLogTag(MyAsyncHttpClient.class);

    public static void upload(Context context, String url, String fileName, File file, MyJsonResponse asyncHttpResponseHandler) {
        final Request<JSONObject> request = NoHttp.createJsonObjectRequest(url, RequestMethod.POST);
        JSONObject newParam = new JSONObject();
        request.add("SYSTEM_VERSION", Build.VERSION.RELEASE);
        request.add("INTERFACE_VERSION", Global.INTERFACE_VERSION);
        request.add("SYSTEM_TYPE", "0");
        request.add("APP_VERSION", PrefsUtil.getString(context, Global.APP_VERSION_KEY));
        request.add("APP_IDENTIFICATION", context.getPackageName());
        request.add("client", "android");
        request.add("token", PrefsUtil.getString(context, "token"));
        request.add(fileName, file);
        Logger.d(newParam);
        request.setMultipartFormEnable(true);
        // Every upload uses what = 1, so a handler cannot tell concurrent uploads apart by that
        // value.
        queue.add(1, request, asyncHttpResponseHandler);
    }

    public static void post(Context context, String url, JSONObject params, MyJsonResponse asyncHttpResponseHandler) {
        // Picks a what from 1000 to 1999: Math.random() is below 1, so for example 0.4567 gives
        // 456 plus 1000, which is 1456; two calls can draw the same value.
        post((int) (Math.random()*1000)+1000, context,url, params, asyncHttpResponseHandler);
    }

    public static void post(int what, Context context, String url, JSONObject param, MyJsonResponse asyncHttpResponseHandler) {
        final Request<JSONObject> request = NoHttp.createJsonObjectRequest(url, RequestMethod.POST);
        JSONObject newParam = new JSONObject();
        try {
            newParam.put("SYSTEM_VERSION", Build.VERSION.RELEASE);
            newParam.put("INTERFACE_VERSION", Global.INTERFACE_VERSION);
            newParam.put("SYSTEM_TYPE", "0");
            newParam.put("APP_VERSION", PrefsUtil.getString(context, Global.APP_VERSION_KEY));
            newParam.put("APP_IDENTIFICATION", context.getPackageName());
            newParam.put("client", "android");
            newParam.put("token", PrefsUtil.getString(context, "token"));
            // If the first key returned is "dynamic", only its value, as a string, is sent and any
            // other keys are dropped; for example {"dynamic":"abc","x":1} becomes "abc". Otherwise
            // the whole object is nested, and a null or empty param sends "".
            if (param != null && param.length() > 0) {
                // a leading "dynamic" key is passed through as a string
                String keyFirst = param.keys().next();
                if (keyFirst.equals("dynamic")) {
                    newParam.put("dynamic", param.getString(keyFirst));
                } else {
                    newParam.put("dynamic", param);
                }
            } else {
                newParam.put("dynamic", "");
            }
        } catch (JSONException e) {
        }
        Logger.d(newParam);
        request.setDefineRequestBodyForJson(newParam);
        queue.add(what, request, asyncHttpResponseHandler);
    }
}
