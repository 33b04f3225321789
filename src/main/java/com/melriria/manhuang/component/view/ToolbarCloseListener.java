/*
 * Click handler for the toolbar's close image; like the dialog's close button, it finishes the
 * page by posting message 2000 to the shared handler.
 */
package com.melriria.manhuang.component.view;

import android.view.View;

class ToolbarCloseListener implements View.OnClickListener{
    final ActivityWebView activity;
    ToolbarCloseListener(ActivityWebView activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        ActivityWebView.handler.sendEmptyMessage(2000);
    }
}
