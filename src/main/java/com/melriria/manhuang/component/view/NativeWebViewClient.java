package com.melriria.manhuang.component.view;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class NativeWebViewClient extends WebViewClient{
    final ActivityWebView activity;
    NativeWebViewClient(ActivityWebView activity){
        this.activity = activity;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("native://")) {
            String api = url.substring(9);
            if ("showLoading".equals(api)) {
                ActivityWebView.handler.sendEmptyMessage(1001);
            } else if ("hideLoading".equals(api)) {
                ActivityWebView.handler.sendEmptyMessage(1002);
            } else if ("closeWebView".equals(api)) {
                ActivityWebView.handler.sendEmptyMessage(2000);
            }
            Log.e("quamevo", "预留的跳转接口");
        } else {
            view.loadUrl(url);
        }
        // Returning true stops the WebView from loading the address itself; ordinary links load
        // through the explicit loadUrl above.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        ActivityWebView.handler.sendEmptyMessage(1001);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        ActivityWebView.handler.sendEmptyMessage(1002);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        ActivityWebView.handler.sendEmptyMessage(1002);
        super.onPageFinished(view, url);
    }
}
