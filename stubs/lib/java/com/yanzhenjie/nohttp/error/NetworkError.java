// Stand-in for the NoHttp library (com.yanzhenjie.nohttp): request failure type.
package com.yanzhenjie.nohttp.error;

public class NetworkError extends Exception {

    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
