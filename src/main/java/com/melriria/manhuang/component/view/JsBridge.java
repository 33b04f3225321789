/*
 * Passed to addJavascriptInterface by ActivityWebView, and it keeps a reference to that activity.
 */
package com.melriria.manhuang.component.view;

class JsBridge {
    /** 注入给js的对象，目前没有提供任何方法 */
    final ActivityWebView activity;
    JsBridge(ActivityWebView activity){
        this.activity = activity;
    }
}
