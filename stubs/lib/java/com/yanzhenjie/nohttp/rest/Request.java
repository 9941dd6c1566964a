// Stand-in for the NoHttp library (com.yanzhenjie.nohttp): a request whose reply body is parsed as a JSON object.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Request<T> {

    final String url;
    final RequestMethod method;
    final List<Map.Entry<String, Object>> params = new ArrayList<>();
    boolean multipart;
    JSONObject jsonBody;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void add(String key, String value) {
        if (value != null) params.add(new AbstractMap.SimpleEntry<String, Object>(key, value));
    }

    /** Numbers, booleans and other values are sent as their text. */
    public void add(String key, Object value) {
        if (value != null) add(key, String.valueOf(value));
    }

    /** A file part; sending a file always uses multipart/form-data. */
    public void add(String key, File file) {
        if (file != null) params.add(new AbstractMap.SimpleEntry<String, Object>(key, file));
    }

    public void setMultipartFormEnable(boolean enable) {
        multipart = enable;
    }

    /** The whole body becomes this JSON text; the add()ed fields are then not sent. */
    public void setDefineRequestBodyForJson(JSONObject body) {
        jsonBody = body;
    }
}
