package com.quamevo.zcsdk.callback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quamevo.zcsdk.webview.WebViewActivity;

/**
 * Click handler that opens dialogUrl in WebViewActivity only when whetherDown is exactly "1". Null
 * or any other value does nothing.
 */
class WebViewOpenListener implements View.OnClickListener {

    private final String whetherDown;
    private final Activity activity;
    private final String dialogUrl;

    WebViewOpenListener(String whetherDown, Activity activity, String dialogUrl) {
        this.whetherDown = whetherDown;
        this.activity = activity;
        this.dialogUrl = dialogUrl;
    }

    @Override
    public void onClick(View v) {

        if ("1".equals(whetherDown)) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", dialogUrl);
            intent.putExtra("index", 99);
            activity.startActivity(intent);
        }
    }
}
