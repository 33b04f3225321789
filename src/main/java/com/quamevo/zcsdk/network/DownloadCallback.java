package com.quamevo.zcsdk.network;

import com.lidroid.xutils.c.b_2;
import com.lidroid.xutils.d.a.d;
import com.lidroid.xutils.d.h;
import com.quamevo.zcsdk.support.Logger;

import java.io.File;

/**
 * Used by download. Success and failure are only logged, so neither reaches the caller.
 */
class DownloadCallback extends d<File> {

    @Override
    public void a(h<File> response) {
        Logger.logDebug("download success: " + response.a.getAbsolutePath());
    }

    @Override
    public void a(b_2 exception, String s) {
        Logger.logError("download failure: " + exception + "; msg: " + s);
    }
}
