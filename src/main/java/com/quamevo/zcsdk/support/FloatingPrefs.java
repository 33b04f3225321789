/*
 * Persists two float coordinates and a boolean side flag in the private SharedPreferences file
 * "prefer_floating", with x and y defaulting to 0 and the flag to false. Each getter reads the
 * file afresh, and each setter writes one key with commit, so setting both x and y takes two
 * separate synchronous writes.
 */
package com.quamevo.zcsdk.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class FloatingPrefs {
    private Context context;

    public FloatingPrefs(Context context){
        this.context = context;
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("prefer_floating", Context.MODE_PRIVATE);
    }

    private Editor getEditor() {
        return getPrefs().edit();
    }

    public float getFloatX() {
        return getPrefs().getFloat("float_x", 0.0f);
    }

    public void setFloatX(float x) {
        Editor editor = getEditor();
        editor.putFloat("float_x", x);
        editor.commit();
    }

    public float getFloatY() {
        return getPrefs().getFloat("float_y", 0.0f);
    }

    public void setFloatY(float y) {
        Editor editor = getEditor();
        editor.putFloat("float_y", y);
        editor.commit();
    }

    public boolean isRight() {
        return getPrefs().getBoolean("is_right", false);
    }

    public void setRight(boolean is_right) {
        Editor editor = getEditor();
        editor.putBoolean("is_right", is_right);
        editor.commit();
    }
}
