/*
 * Stand-in for xUtils 2's ResponseInfo. Field result holds the body text of a request, or the File
 * of a download.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    /**
     * Takes only the result here; xUtils builds it from the HttpResponse as well.
     */
    public ResponseInfo(T result) {
        this.result = result;
    }
}
