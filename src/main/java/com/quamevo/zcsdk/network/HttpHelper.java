/*
 * Sends JSON bodies by HTTP POST and downloads files through the xUtils HttpUtils client.
 * postWithLoading shows a cancelable loading dialog and hands the request to LoadingCallback,
 * which closes the dialog when the request ends. post uses JsonCallback and shows no dialog. Both
 * paths end in the caller's ResultCallback, with either the response text or an error code and
 * message. download saves the file into a js folder under the app's files directory and only logs
 * the result.
 */
package com.quamevo.zcsdk.network;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.entity.InputStreamUploadEntity;
import com.quamevo.zcsdk.support.Logger;
import com.quamevo.zcsdk.support.ResourceIds;
import com.quamevo.zcsdk.view.LoadingDialog;

import java.io.ByteArrayInputStream;
import java.io.File;

public class HttpHelper {

    /**
     * 带等待框，异步
     */
    public static void postWithLoading(Context context, String url, String json, ResultCallback listener) {
        LoadingDialog dialog = new LoadingDialog(context, ResourceIds.getStyleId(context, "LoadingDialog"));
        // The dialog is shown before the request is sent. LoadingCallback dismisses it on success,
        // failure or cancel.
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams();
        // The body is the string's bytes in the platform default charset, and that byte count is
        // sent as the content length.
        ByteArrayInputStream bais = new ByteArrayInputStream(json.getBytes());
        params.setBodyEntity(new InputStreamUploadEntity(bais, json.getBytes().length));
        HttpUtils httpUtils = new HttpUtils();
        Logger.logDebug("url:" + url);
        LoadingCallback callback = new LoadingCallback(dialog, context, listener);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callback);
    }

    /**
     * 不带等待框，异步
     */
    public static void post(Context context, String url, String json, ResultCallback listener) {
        RequestParams params = new RequestParams();
        ByteArrayInputStream bais = new ByteArrayInputStream(json.getBytes());
        params.setBodyEntity(new InputStreamUploadEntity(bais, json.getBytes().length));
        HttpUtils httpUtils = new HttpUtils();
        Logger.logDebug("url:" + url);
        JsonCallback callback = new JsonCallback(context, listener);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callback);
    }

    /**
     * 文件下载
     */
    public static void download(Context context, String url, String fileName) {
        HttpUtils httpUtils = new HttpUtils();
        // For example, a fileName of a.js is saved at the files directory path followed by
        // /js/a.js.
        String target = context.getFilesDir().getAbsolutePath() + File.separator + "js" + File.separator +fileName;
        DownloadCallback callback = new DownloadCallback();
        httpUtils.download(HttpRequest.HttpMethod.GET, url, target, null, false, false, callback);
    }
}
