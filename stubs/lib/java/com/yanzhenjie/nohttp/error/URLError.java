// Stand-in for the NoHttp library (com.yanzhenjie.nohttp): request failure type.
package com.yanzhenjie.nohttp.error;

public class URLError extends Exception {

    public URLError(String message, Throwable cause) {
        super(message, cause);
    }
}
