/*
 * Stand-in for xUtils' bitmap display config (the SDK calls xUtils under names that no published
 * jar has): the bitmap format to decode to, the drawable shown while loading, b(drawable), and
 * the one shown when loading fails, a(drawable).
 */
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class BitmapDisplayConfig {

    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private Drawable loadingDrawable;
    private Drawable loadFailedDrawable;

    public void setBitmapConfig(Bitmap.Config bitmapConfig) {
        this.bitmapConfig = bitmapConfig;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public void b(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }

    public void a(Drawable loadFailedDrawable) {
        this.loadFailedDrawable = loadFailedDrawable;
    }

    public Drawable getLoadFailedDrawable() {
        return loadFailedDrawable;
    }
}
