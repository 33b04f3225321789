package com.quamevo.zcsdk.network;

import android.content.Context;

import com.lidroid.xutils.c.b_2;
import com.lidroid.xutils.d.a.d;
import com.lidroid.xutils.d.h;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.support.ResourceValues;
import com.quamevo.zcsdk.support.ToastUtil;

/**
 * Callback for post. It is the same as LoadingCallback but has no dialog to close.
 */
class JsonCallback extends d<String> {

    private final Context context;
    private final ResultCallback2 listener;

    JsonCallback(Context context, ResultCallback2 listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void c() {
        super.c();
    }

    @Override
    public void a(long first, long second, boolean flag) {
        super.a(first, second, flag);
    }

    @Override
    public void a(b_2 exception, String s) {
        Logger.logException(exception);
        int errorCode = exception.a();
        Logger.logError("code:" + errorCode + ";msg:" + s);
        // Each failure shows the check_network toast before onFailure receives the code and
        // message.
        ToastUtil.showImportantToast(this.context, ResourceValues.getString(this.context, ResourceIds.getStringId(this.context, "check_network")));
        this.listener.onFailure(errorCode, s);
    }

    @Override
    public void a(h<String> response) {
        String json = response.a;
        Logger.logDebug("json串:" + json);
        // The raw body is passed on unparsed. Parsing is left to the listener.
        this.listener.onSuccess(json);
    }
}
