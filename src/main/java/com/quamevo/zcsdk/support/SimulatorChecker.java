/*
 * Answers whether the app runs on an emulator with three checks in turn, stopping at the first
 * hit: Build constants, the presence of emulator device nodes, and, while an activity is held, the
 * operator name from TelephonyManager.
 */
package com.quamevo.zcsdk.support;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * Tells an Android emulator from a device by the build names emulator images use, the emulator's
 * own device files, and the network operator name "Android" that emulators report. release()
 * drops the activity, after which check() only looks at the build and the files.
 */
public class SimulatorChecker {
    private Activity activity;

    public SimulatorChecker(Activity activity) {
        this.activity = activity;
    }

    public boolean check() {
        // Any one build value matching a known emulator pattern is enough, and these checks need
        // no permission or context.
        if (Build.FINGERPRINT.startsWith("generic")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MODEL.startsWith("sdk_gphone")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.HARDWARE.equals("vbox86")
                || Build.PRODUCT.equals("sdk")
                || Build.PRODUCT.equals("google_sdk")
                || Build.PRODUCT.startsWith("sdk_gphone")) {
            return true;
        }
        if (new File("/dev/qemu_pipe").exists() || new File("/dev/socket/qemud").exists()) {
            return true;
        }
        // After release() the activity is null, so this step is skipped rather than failing.
        if (activity != null) {
            TelephonyManager telephony = (TelephonyManager) activity
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // getSystemService can give null where no telephony service exists, hence the check; a
            // null operator name simply does not match.
            if (telephony != null && "Android".equals(telephony.getNetworkOperatorName())) {
                return true;
            }
        }
        return false;
    }

    public void release() {
        activity = null;
    }
}
