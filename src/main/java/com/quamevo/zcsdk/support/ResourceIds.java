/*
 * Resolves resource names to integer ids at run time within the app's own package, with one method
 * per resource type. Each calls Resources.getIdentifier, which returns 0 for an unknown name, and
 * turns that 0 into a logged error and a RuntimeException. A caller therefore never receives 0,
 * and a misspelled name fails where it is looked up. Every call repeats the lookup by name;
 * nothing is cached.
 */
package com.quamevo.zcsdk.support;

import android.content.Context;
import android.util.Log;

public class ResourceIds {
    public static int getLayoutId(Context context, String resId) {
        // The type string must match the resource's type, so a name that exists only as a drawable
        // is not found by this method.
        int id = context.getResources().getIdentifier(resId, "layout", context.getPackageName());
        if (id == 0) {
            throwNotFound();
        }
        return id;
    }

    public static int getViewId(Context context, String resId) {
        int id = context.getResources().getIdentifier(resId, "id", context.getPackageName());
        if (id == 0) {
            throwNotFound();
        }
        return id;
    }

    public static int getDrawableId(Context context, String resId) {
        int id = context.getResources().getIdentifier(resId, "drawable", context.getPackageName());
        if (id == 0) {
            throwNotFound();
        }
        return id;
    }

    public static int getStringId(Context context, String resId) {
        int id = context.getResources().getIdentifier(resId, "string", context.getPackageName());
        if (id == 0) {
            throwNotFound();
        }
        return id;
    }

    public static int getColorId(Context context, String resId) {
        int id = context.getResources().getIdentifier(resId, "color", context.getPackageName());
        if (id == 0) {
            throwNotFound();
        }
        return id;
    }

    public static int getStyleId(Context context, String resId) {
        int id = context.getResources().getIdentifier(resId, "style", context.getPackageName());
        if (id == 0) {
            throwNotFound();
        }
        return id;
    }

    public static int getAnimId(Context context, String resId) {
        int id = context.getResources().getIdentifier(resId, "anim", context.getPackageName());
        if (id == 0) {
            throwNotFound();
        }
        return id;
    }

    public static int getDimenId(Context context, String resId) {
        int id = context.getResources().getIdentifier(resId, "dimen", context.getPackageName());
        if (id == 0) {
            throwNotFound();
        }
        return id;
    }

    /**
     * Logs under the tag "NameConfig", then throws an unchecked exception with the same fixed
     * message; it never returns normally.
     */
    private static void throwNotFound() {
        Log.e("NameConfig", "资源文件读取不到！");
        throw new RuntimeException("资源文件读取不到！");
    }
}
