// Stand-in for the NoHttp library (com.yanzhenjie.nohttp): entry points for queues and requests.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import org.json.JSONObject;

public class NoHttp {

    /** Needs no initialize call. */
    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    public static Request<JSONObject> createJsonObjectRequest(String url, RequestMethod method) {
        return new Request<>(url, method);
    }
}
