/*
 * Static helpers that build short text from device and clock data; neither keeps state.
 */
package com.quamevo.zcsdk.support;

import android.content.Context;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device text for the sys field of every request, and the time stamp of a pay record.
 */
public class SystemInfo {

    /**
     * The device model and Android version, for example "Pixel 7_14". It sits between "|"
     * separators in sys.
     */
    public static String getInfo(Context context) {
        // The context argument is not read.
        return Build.MODEL + "_" + Build.VERSION.RELEASE;
    }

    /**
     * The local time as "yyyy-MM-dd HH:mm:ss", as the pay-record list shows it.
     */
    public static String getCurrentTime() {
        // Locale.US keeps the digits ASCII whatever the device locale, and a fresh formatter per
        // call avoids sharing a SimpleDateFormat between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
