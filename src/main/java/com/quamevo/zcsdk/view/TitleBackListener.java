/*
 * Click handler that finishes the activity hosting the title bar; the bar's context must be an
 * Activity or the cast throws.
 */
package com.quamevo.zcsdk.view;

import android.app.Activity;
import android.view.View;

class TitleBackListener implements View.OnClickListener {
    final TitleBar titleBar;

    TitleBackListener(TitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View view) {
        ((Activity) this.titleBar.getContext()).finish();
    }
}
