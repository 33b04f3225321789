package com.quamevo.zcsdk.network;

import android.content.Context;

import com.lidroid.xutils.c_2;
import com.lidroid.xutils.d.f;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.view.LoadingDialog;

import java.io.ByteArrayInputStream;
import java.io.File;

/**
 * Static helpers that POST a JSON body or save a GET download. Each call builds its own client and
 * returns before the response arrives.
 */
public class HttpHelper {

    /**
     * 带等待框，异步
     */
    public static void postWithLoading(Context context, String url, String json, ResultCallback2 listener) {
        LoadingDialog dialog = new LoadingDialog(context, ResourceIds.getStyleId(context, "LoadingDialog"));
        dialog.show();
        // Back press can close the dialog but an outside touch cannot. LoadingCallback closes it
        // when the request ends.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        f params = new f();
        // The body is the string's bytes in the platform default charset, and its byte length is
        // passed along with it.
        ByteArrayInputStream bais = new ByteArrayInputStream(json.getBytes());
        params.a(new com.lidroid.xutils.d.b.a.d(bais, json.getBytes().length));
        c_2 httpUtils = new c_2();
        Logger.logDebug("url:" + url);
        LoadingCallback listener2 = new LoadingCallback(dialog, context, listener);
        httpUtils.a(com.lidroid.xutils.d.b.d.POST, url, params, listener2);
    }

    /**
     * 不带等待框，异步
     */
    public static void post(Context context, String url, String json, ResultCallback2 listener) {
        f params = new f();
        ByteArrayInputStream bais = new ByteArrayInputStream(json.getBytes());
        params.a(new com.lidroid.xutils.d.b.a.d(bais, json.getBytes().length));
        c_2 httpUtils = new c_2();
        Logger.logDebug("url:" + url);
        JsonCallback listener2 = new JsonCallback(context, listener);
        httpUtils.a(com.lidroid.xutils.d.b.d.POST, url, params, listener2);
    }

    /**
     * 文件下载
     */
    public static void download(Context context, String url, String fileName) {
        c_2 httpUtils = new c_2();
        // The file goes under the app's private files directory in a js subfolder, for example
        // files/js/<fileName>.
        String target = context.getFilesDir().getAbsolutePath() + File.separator + "js" + File.separator +fileName;
        DownloadCallback callback = new DownloadCallback();
        // DownloadCallback only logs the outcome, so the caller gets no notice.
        httpUtils.a(com.lidroid.xutils.d.b.d.GET, url, target, null, false, false, callback);
    }
}
