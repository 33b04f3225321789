/*
 * Stand-in for xUtils 2's RequestCallBack. Every method is called on the main thread: b() when the
 * request starts, a(total, current, isUploading) while a download loads, then exactly one of
 * a(ResponseInfo) on success, a(HttpException, message) on failure, or c() when the request was
 * cancelled.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public void b() {
    }

    public void a(long total, long current, boolean isUploading) {
    }

    public abstract void a(ResponseInfo<T> response);

    public abstract void a(HttpException exception, String message);

    public void c() {
    }
}
