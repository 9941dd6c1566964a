// Stand-in for the NoHttp library (com.yanzhenjie.nohttp): HTTP methods.
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    /**
     * The library enum also has PUT, DELETE, HEAD and others.
     */
    GET, POST
}
