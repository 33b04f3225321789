/*
 * Stand-in for xUtils 2's BitmapDisplayConfig: the bitmap format to decode to, the drawable shown
 * while loading and the one shown when loading fails.
 */
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class BitmapDisplayConfig {

    /**
     * Starts at ARGB_8888 in this stub; xUtils starts a new config at RGB_565.
     */
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private Drawable loadingDrawable;
    private Drawable loadFailedDrawable;

    public void setBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }

    public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
        this.loadFailedDrawable = loadFailedDrawable;
    }

    public Drawable getLoadFailedDrawable() {
        return loadFailedDrawable;
    }
}
