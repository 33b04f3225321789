/*
 * Adapts an xUtils string response to the caller's ResultCallback. On success it logs the response
 * body and passes it on. On failure it logs the exception, shows a check-network toast taken from
 * the app's string resources, and passes the exception code and message to the listener.
 */
package com.quamevo.zcsdk.network;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.ToastUtil;

class JsonCallback extends RequestCallBack<String> {

    private final Context context;
    private final ResultCallback listener;

    JsonCallback(Context context, ResultCallback listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    /**
     * Cancel and progress events only defer to the base class, so a cancelled request reaches the
     * listener through neither method.
     */
    @Override
    public void onCancelled() {
        super.onCancelled();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }

    @Override
    public void onFailure(HttpException exception, String s) {
        Logger.logException(exception);
        int errorCode = exception.getExceptionCode();
        Logger.logError("code:" + errorCode + ";msg:" + s);
        // The toast appears on every failure, before the listener runs.
        ToastUtil.showImportantToast(this.context, ResourceValues.getString(this.context, ResourceIds.getStringId(this.context, "check_network")));
        this.listener.onFailure(errorCode, s);
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        String json = response.result;
        Logger.logDebug("json串:" + json);
        this.listener.onSuccess(json);
    }
}
