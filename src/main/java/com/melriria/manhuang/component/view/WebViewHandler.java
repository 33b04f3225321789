/*
 * Dispatcher for ActivityWebView's messages. 1001 shows the loading dialog (id 1000) if it is not
 * already showing, 1002 dismisses it if it is, and 2000 finishes the current activity. It reads
 * the activity and dialog only through ActivityWebView's static fields. A 1001, 1002 or 2000
 * message arriving after onDestroy finds them null and does nothing.
 */
package com.melriria.manhuang.component.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class WebViewHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        Log.e("quamevo", "webview handleMessage what：" + msg.what);
        switch (msg.what) {
            case 1001:
                if (ActivityWebView.dialog != null && !ActivityWebView.dialog.isShowing()) {
                    ActivityWebView.activity.showDialog(1000);
                }
                break;
            case 1002:
                if (ActivityWebView.dialog != null && ActivityWebView.dialog.isShowing()) {
                    ActivityWebView.activity.dismissDialog(1000);
                }
                break;
            case 2000:
                if (ActivityWebView.activity != null) {
                    ActivityWebView.activity.finish();
                }
                break;
            default:
                Log.e("quamevo", "webview handleMessage error");
        }
    }
}
