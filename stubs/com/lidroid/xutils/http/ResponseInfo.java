/*
 * Stand-in for xUtils 2's ResponseInfo. Field a is the result: the body text of a request, the File
 * of a download.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T a;

    public ResponseInfo(T result) {
        this.a = result;
    }
}
