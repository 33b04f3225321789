/*
 * Collapses the saved-account list on any touch while the device is in landscape, and returns
 * false so the touched view still handles the event normally.
 */
package com.quamevo.zcsdk;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

class LandscapeTouchListener implements View.OnTouchListener {
    final LoginActivity activity;

    LandscapeTouchListener(LoginActivity act) {
        this.activity = act;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (activity.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.hideAccountList();
        }
        return false;
    }
}
