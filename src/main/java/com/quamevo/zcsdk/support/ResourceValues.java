/*
 * Reads values from the context's resources: a string, drawable or dimension by id, plus a
 * dp-to-pixel conversion that rounds to the nearest pixel.
 */
package com.quamevo.zcsdk.support;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourceValues {
    public static int dpToPx(Context context, int value) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28.0, so 28 px.
        return (int)(value * scale + 0.5f);
    }

    public static String getString(Context context, int resid) {
        return context.getResources().getString(resid);
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        return context.getResources().getDrawable(drawableId);
    }

    public static float getDimension(Context context, int resid) {
        return context.getResources().getDimension(resid);
    }
}
