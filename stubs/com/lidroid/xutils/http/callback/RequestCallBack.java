/*
 * Stand-in for xUtils 2's RequestCallBack. Every method is called on the main thread: onStart()
 * when the request starts, onLoading(total, current, isUploading) while a download loads, then
 * exactly one of onSuccess(response), onFailure(exception, message), or onCancelled() when the
 * request was cancelled.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> response);

    public abstract void onFailure(HttpException exception, String message);

    public void onCancelled() {
    }
}
