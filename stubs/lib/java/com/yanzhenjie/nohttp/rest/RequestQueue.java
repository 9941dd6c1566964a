// Stand-in for the NoHttp library (com.yanzhenjie.nohttp): runs requests on worker threads with HttpURLConnection
// and delivers the listener callbacks on the main thread.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.URLError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpException;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestQueue {

    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 30000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "NoHttp-worker");
        t.setDaemon(true);
        return t;
    });

    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        main.post(() -> listener.onStart(what));
        executor.execute(() -> {
            JSONObject body = null;
            Exception error = null;
            try {
                body = execute(request);
            } catch (HttpError e) {
                body = e.body;
                error = e.error;
            } catch (MalformedURLException e) {
                error = new URLError(e.getMessage(), e);
            } catch (SocketTimeoutException e) {
                error = new TimeoutError(e.getMessage(), e);
            } catch (SocketException | UnknownHostException e) {
                // An unknown host becomes NetworkError here, while NoHttp reports it as its own
                // UnKnownHostError.
                error = new NetworkError(e.getMessage(), e);
            } catch (Exception e) {
                error = e;
            }
            final Response<T> response = new Response<>((T) body, error);
            final boolean ok = error == null;
            main.post(() -> {
                try {
                    if (ok) listener.onSucceed(what, response);
                    else listener.onFailed(what, response);
                } finally {
                    listener.onFinish(what);
                }
            });
        });
    }

    private static JSONObject execute(Request<?> request) throws Exception {
        String url = request.url;
        boolean hasFile = false;
        for (Map.Entry<String, Object> p : request.params) hasFile |= p.getValue() instanceof File;
        if (request.method == RequestMethod.GET && !request.params.isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + urlEncoded(request);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod(request.method.name());
            conn.setRequestProperty("Accept", "application/json");
            if (request.method != RequestMethod.GET) {
                conn.setDoOutput(true);
                if (request.jsonBody != null) {
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    write(conn, request.jsonBody.toString().getBytes(StandardCharsets.UTF_8));
                } else if (request.multipart || hasFile) {
                    String boundary = "----NoHttpBoundary" + System.nanoTime();
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    write(conn, multipart(request, boundary));
                } else {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    write(conn, urlEncoded(request).getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            String text = read(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
            // A status of 400 or more goes to onFailed with an HttpException, whereas NoHttp
            // passes every answered request to onSucceed and leaves the status code to the caller.
            if (code >= 400) {
                JSONObject errorBody = null;
                try {
                    errorBody = new JSONObject(text);
                } catch (JSONException ignored) {
                }
                throw new HttpError(errorBody, new HttpException("HTTP " + code + " " + conn.getResponseMessage()));
            }
            return new JSONObject(text);
        } finally {
            conn.disconnect();
        }
    }

    private static String urlEncoded(Request<?> request) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> p : request.params) {
            if (p.getValue() instanceof File) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode((String) p.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static byte[] multipart(Request<?> request, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> p : request.params) {
            StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(p.getKey()).append('"');
            if (p.getValue() instanceof File) {
                File f = (File) p.getValue();
                String type = URLConnection.guessContentTypeFromName(f.getName());
                head.append("; filename=\"").append(f.getName()).append("\"\r\n")
                        .append("Content-Type: ").append(type == null ? "application/octet-stream" : type).append("\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                out.write(Files.readAllBytes(f.toPath()));
            } else {
                head.append("\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n").append((String) p.getValue());
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static void write(HttpURLConnection conn, byte[] data) throws IOException {
        conn.setFixedLengthStreamingMode(data.length);
        try (OutputStream os = conn.getOutputStream()) {
            os.write(data);
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) return "";
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) != -1; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** Carries an HTTP error status out of execute() together with its JSON body. */
    private static class HttpError extends Exception {
        final JSONObject body;
        final HttpException error;

        HttpError(JSONObject body, HttpException cause) {
            this.body = body;
            this.error = cause;
        }
    }
}
