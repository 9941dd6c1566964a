// Stand-in for the NoHttp library (com.yanzhenjie.nohttp): result of a request (parsed body and failure cause).
package com.yanzhenjie.nohttp.rest;

public class Response<T> {

    private final T result;
    private final Exception exception;

    public Response(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** The parsed body; on an HTTP error, the error body if it was JSON, else null. */
    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
