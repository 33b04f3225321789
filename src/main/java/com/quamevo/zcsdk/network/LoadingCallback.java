package com.quamevo.zcsdk.network;

import android.content.Context;

import com.lidroid.xutils.c.b_2;
import com.lidroid.xutils.d.a.d;
import com.lidroid.xutils.d.h;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.ToastUtil;
import com.quamevo.zcsdk.view.LoadingDialog;

/**
 * Callback for postWithLoading. It closes the loading dialog however the request ends, then passes
 * the result to the listener.
 */
class LoadingCallback extends d<String> {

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
    public void a(b_2 exception, String s) {
        Logger.logException(exception);
        // The dialog is dismissed before the toast and listener run, so a failure never leaves it
        // on screen.
        this.dialog.dismiss();
        int errorCode = exception.a();
        Logger.logError("code:" + errorCode + ";msg:" + s);
        // Every failure shows the same check_network message, whatever the error code.
        ToastUtil.showImportantToast(this.context, ResourceValues.getString(this.context, ResourceIds.getStringId(this.context, "check_network")));
        this.listener.onFailure(errorCode, s);
    }

    @Override
    public void a(h<String> response) {
        this.dialog.dismiss();
        String json = response.a;
        Logger.logDebug("json串:" + json);
        this.listener.onSuccess(json);
    }
}
