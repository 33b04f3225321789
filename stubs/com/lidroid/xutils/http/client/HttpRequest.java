/*
 * Stand-in for xUtils 2's HttpRequest, here only the holder of its HttpMethod enum.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    /**
     * Only POST and GET here; xUtils also lists PUT, DELETE, HEAD and more.
     */
    public enum HttpMethod {
        POST,
        GET
    }
}
