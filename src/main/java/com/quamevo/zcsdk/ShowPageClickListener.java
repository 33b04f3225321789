/*
 * Switches the LoginActivity to page 204 when the bound view is tapped.
 */
package com.quamevo.zcsdk;

import android.view.View;

class ShowPageClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ShowPageClickListener(LoginActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.showPage(204);
    }
}
