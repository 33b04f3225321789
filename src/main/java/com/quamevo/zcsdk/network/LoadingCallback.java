/*
 * Adapts responses to the caller's ResultCallback as JsonCallback does, and also owns the loading
 * dialog created in HttpHelper.postWithLoading. On success it passes the body on. On failure it
 * logs the error, shows the check-network toast and passes the exception code and message. On
 * cancel it only closes the dialog.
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
import com.quamevo.zcsdk.view.LoadingDialog;

class LoadingCallback extends RequestCallBack<String> {

    private final LoadingDialog dialog;
    private final Context context;
    private final ResultCallback listener;

    LoadingCallback(LoadingDialog dialog, Context context, ResultCallback listener) {
        super();
        this.dialog = dialog;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        // A cancelled request closes the dialog but never calls the listener, so the caller gets
        // no result for it.
        this.dialog.dismiss();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }

    @Override
    public void onFailure(HttpException exception, String s) {
        Logger.logException(exception);
        // The dialog is dismissed before the toast and the listener, so it is already closed
        // whatever the listener does.
        this.dialog.dismiss();
        int errorCode = exception.getExceptionCode();
        Logger.logError("code:" + errorCode + ";msg:" + s);
        ToastUtil.showImportantToast(this.context, ResourceValues.getString(this.context, ResourceIds.getStringId(this.context, "check_network")));
        this.listener.onFailure(errorCode, s);
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        this.dialog.dismiss();
        String json = response.result;
        Logger.logDebug("json串:" + json);
        this.listener.onSuccess(json);
    }
}
