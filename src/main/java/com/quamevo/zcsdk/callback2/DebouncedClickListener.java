/*
 * Passes a click on to onDebouncedClick only when more than one second has passed since the last
 * click that was passed on.
 */
package com.quamevo.zcsdk.callback2;

import android.view.View;

import java.util.Calendar;

/**
 * 有些view的点击过快，会执行两次点击事件，使用这个类，点击过快不响应
 */

public abstract class DebouncedClickListener implements View.OnClickListener {

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long clickTime = Calendar.getInstance().getTimeInMillis();
        // Dropped clicks leave lastClickTime unchanged, so they do not extend the window.
        if (clickTime - lastClickTime > 1000L) {
            lastClickTime = clickTime;
            onDebouncedClick(v);
        }
    }

    /**
     * onClick回调的结果
     */
    public abstract void onDebouncedClick(View v);
}
