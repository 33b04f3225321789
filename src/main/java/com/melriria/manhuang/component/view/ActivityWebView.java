package com.melriria.manhuang.component.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melriria.manhuang.R;

/**
 * 显示网页的Activity
 * 核心：
 * （1）覆写WebViewClient中的shouldOverrideUrlLoading方法，拦截以native://开头的地址，用于控制加载框和关闭页面
 * （2）利用JsBridge，使webview与js交互
 */
@SuppressLint("JavascriptInterface")
public class ActivityWebView extends Activity {
    /**
     * The latest created instance. The handler, the listeners and the dialog callbacks reach the
     * activity and its loading dialog through these static fields; each onCreate replaces them
     * and onDestroy clears its own.
     */
    static ActivityWebView activity;
    static Dialog dialog;
    private WebView webView;
    private ImageView loadingImage;
    private Animation loadingAnimation;

    /**
     * Created with no looper argument when the class loads, so it is bound to the looper of the
     * thread that first initializes the class. Posted messages run after the current callback
     * returns, which is why onCreate can post 2000 and still return normally.
     */
    static Handler handler = new WebViewHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        /** 获取传过来的url */
        Intent i = getIntent();
        String url = i.getStringExtra("url");
        // A missing url posts message 2000, which finishes the page, and sets up nothing else.
        if (url == null) {
            Log.e("quamevo", "url is null");
            setResult(0,null);
            handler.sendEmptyMessage(2000);
            return;
        }

        setContentView(R.layout.webview_main);

        /** 关闭webview */
        ImageView close = (ImageView) findViewById(R.id.toolbar_close);
        close.setOnClickListener(new ToolbarCloseListener(this));

        webView = (WebView) findViewById(R.id.web_browser);
        WebSettings webSettings = webView.getSettings();
        // 支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        /** 创建实例化dialog，当webview开始加载的时供showDialog使用，webview加载完成后供dismissDialog使用 */
        dialog = onCreateDialog(1000);
        /** 监控shouldOverrideUrlLoading的用法 */
        webView.setWebViewClient(new NativeWebViewClient(this));
        /** 开启js支持 */
        webView.getSettings().setJavaScriptEnabled(true);
        /** js->java，向js注入名为native的JsBridge对象 */
        webView.addJavascriptInterface(new JsBridge(this), "native");

        webView.loadUrl(url);
        setResult(1,null);
    }

    /**
     * 用于监听返回按钮事件，网页可以后退时先后退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back pops one page of web history while there is one; other keys, and back on the first
        // page, go to Activity's default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onPause(){
        super.onPause();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the instance that still owns the static fields clears them, so destroying an older
        // page does not cut off a newer one opened on top.
        if (activity == this) {
            activity = null;
            dialog = null;
        }
    }

    @Override
    @Deprecated
    protected void onPrepareDialog(int id,Dialog dialog){
        Log.e("quamevo","onPrepareDialog");
        // Runs before each showDialog(1000) displays the dialog, so the spinner restarts on every
        // show; both fields stay null if onCreateDialog failed.
        if (id == 1000 && loadingAnimation != null && loadingImage != null){
            loadingImage.startAnimation(loadingAnimation);
        }
    }

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        try {
            View layout = LayoutInflater.from(this).inflate(R.layout.webview_dialog, null);
            RelativeLayout relativeLayout = (RelativeLayout) layout
                    .findViewById(R.id.dialog_layout_root);
            loadingImage = (ImageView) layout.findViewById(R.id.loading_img);
            loadingAnimation = AnimationUtils
                    .loadAnimation(this, R.anim.loading);
            ImageView close = (ImageView)layout.findViewById(R.id.dialog_close);
            close.setOnClickListener(new DialogCloseListener(this));
            dialog = new Dialog(this, R.style.dialog_webview);
            dialog.setCancelable(false);
            dialog.setContentView(relativeLayout, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("quamevo", "生成dialog发生异常！");
            handler.sendEmptyMessage(2000);
        }
        return dialog;
    }
}
