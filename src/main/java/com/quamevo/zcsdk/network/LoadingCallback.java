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

/**
 * Callback for postWithLoading. It closes the loading dialog however the request ends, then passes
 * the result to the listener.
 */
class LoadingCallback extends RequestCallBack<String> {

    private final LoadingDialog dialog;
    private final Context context;
    private final ResultCallback2 listener;

    LoadingCallback(LoadingDialog dialog, Context context, ResultCallback2 listener) {
        super();
        this.dialog = dialog;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void c() {
        super.c();
        this.dialog.dismiss();
    }

    @Override
    public void a(long first, long second, boolean flag) {
        super.a(first, second, flag);
    }

    @Override
    public void a(HttpException exception, String s) {
        Logger.logException(exception);
        // The dialog is dismissed before the toast and listener run, so a failure never leaves it
        // on screen.
        this.dialog.dismiss();
        int errorCode = exception.a();
        Logger.logError("code:" + errorCode + ";msg:" + s);
        // Every failure shows the same check_network message, whatever the error code.
        ToastUtil.showImportantToast(this.context, ResourceValues.getString3(this.context, ResourceIds.getStringId(this.context, "check_network")));
        this.listener.onFailure(errorCode, s);
    }

    @Override
    public void a(ResponseInfo<String> response) {
        this.dialog.dismiss();
        String json = response.a;
        Logger.logDebug("json串:" + json);
        this.listener.onSuccess(json);
    }
}
