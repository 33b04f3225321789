/*
 * Click handler for the loading dialog's close image; it finishes the web page by posting message
 * 2000 to the shared handler.
 */
package com.melriria.manhuang.component.view;

import android.view.View;

class DialogCloseListener implements View.OnClickListener{
    final ActivityWebView activity;
    DialogCloseListener(ActivityWebView activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        ActivityWebView.handler.sendEmptyMessage(2000);
    }
}
