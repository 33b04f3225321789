/*
 * Receives the result of a download started by HttpHelper.download and only logs it: the saved
 * file's path on success, or the exception and message on failure.
 */
package com.quamevo.zcsdk.network;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.quamevo.zcsdk.support.Logger;

import java.io.File;

class DownloadCallback extends RequestCallBack<File> {

    @Override
    public void onSuccess(ResponseInfo<File> response) {
        Logger.logDebug("download success: " + response.result.getAbsolutePath());
    }

    @Override
    public void onFailure(HttpException exception, String s) {
        Logger.logError("download failure: " + exception + "; msg: " + s);
    }
}
