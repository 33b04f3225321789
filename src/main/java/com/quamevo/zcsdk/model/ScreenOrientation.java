/*
 * Screen orientations whose codes are Android's ActivityInfo orientation constants, so a code can
 * be passed straight to setRequestedOrientation.
 */
package com.quamevo.zcsdk.model;

import android.content.pm.ActivityInfo;

public enum ScreenOrientation {

    /**
     * 竖屏
     */
    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),

    /**
     * 横屏
     */
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    public int code;

    private ScreenOrientation(int code) {
        this.code = code;
    }

}
