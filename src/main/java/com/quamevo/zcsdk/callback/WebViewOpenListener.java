package com.quamevo.zcsdk.callback;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.quamevo.zcsdk.webview.WebViewActivity;

/**
 * Click handler that opens adUrl in WebViewActivity only when adFlag is exactly "1". Null
 * or any other value does nothing.
 */
class WebViewOpenListener implements View.OnClickListener {

    private final String adFlag;
    private final Activity activity;
    private final String adUrl;

    WebViewOpenListener(String adFlag, Activity activity, String adUrl) {
        this.adFlag = adFlag;
        this.activity = activity;
        this.adUrl = adUrl;
    }

    @Override
    public void onClick(View v) {

        if ("1".equals(adFlag)) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("url", adUrl);
            intent.putExtra("index", 99);
            activity.startActivity(intent);
        }
    }
}
