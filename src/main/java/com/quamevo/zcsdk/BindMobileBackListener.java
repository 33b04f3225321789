/*
 * Click handler that closes the bind-mobile screen by calling finish on the activity it was given,
 * without setting a result itself.
 */
package com.quamevo.zcsdk;

import android.view.View;

/**
 * Finishes BindMobileActivity on click.
 */
class BindMobileBackListener implements View.OnClickListener {

    BindMobileBackListener(BindMobileActivity activity) {
        this.activity = activity;
    }

    final BindMobileActivity activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
