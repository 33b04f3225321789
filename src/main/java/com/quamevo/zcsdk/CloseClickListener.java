/*
 * Closes the BindMobileActivity when its close control is tapped, by finishing the activity.
 */
package com.quamevo.zcsdk;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final BindMobileActivity activity;

    CloseClickListener(BindMobileActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
