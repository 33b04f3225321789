/*
 * Theme and content layout are fixed at construction, and setContentView here makes findViewById
 * work even before show() is called.
 */
package com.quamevo.zcsdk.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog with the given theme whose content is the given layout. Callers look up and fill its
 * views themselves, after show().
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, int layoutResId, int themeResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}
