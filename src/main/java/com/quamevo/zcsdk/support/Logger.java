/*
 * Writes error, warning, info and debug messages to Android's log, each printed only when the
 * value from SdkConfig.getInstance().getMaxRetries() is at or below that severity's number, so a
 * lower value lets more through. The short-form methods build a tag from the calling file, line
 * and method, then delegate to the WithTag variant.
 */
package com.quamevo.zcsdk.support;

import android.util.Log;

public class Logger {
    /**
     * These are the severity numbers compared against the config value; with a value of 3, error,
     * warn and info print but debug does not.
     */
    public static int errorLevel = 5;
    public static int warnLevel = 4;
    public static int infoLevel = 3;
    public static int debugLevel = 2;
    public static int verboseLevel = 1;

    public static void logErrorWithTag(String tag, String msg) {
        if (SdkConfig.getInstance().getMaxRetries() <= errorLevel) {
            Log.e(tag, msg);
        }
    }

    public static void logError(String msg) {
        String tag = callerTag();
        logErrorWithTag(tag, msg);
    }

    public static void logException(Exception ex) {
        if (SdkConfig.getInstance().getMaxRetries() <= errorLevel) {
            ex.printStackTrace();
        }
    }

    public static void logWarnWithTag(String tag, String msg) {
        if (SdkConfig.getInstance().getMaxRetries() <= warnLevel) {
            Log.w(tag, msg);
        }
    }

    public static void logWarn(String msg) {
        String tag = callerTag();
        logWarnWithTag(tag, msg);
    }

    public static void logInfoWithTag(String tag, String msg) {
        if (SdkConfig.getInstance().getMaxRetries() <= infoLevel) {
            Log.i(tag, msg);
        }
    }

    public static void logDebugWithTag(String tag, String msg) {
        if (SdkConfig.getInstance().getMaxRetries() <= debugLevel) {
            Log.d(tag, msg);
        }
    }

    public static void logDebug(String msg) {
        String tag = callerTag();
        logDebugWithTag(tag, msg);
    }

    private static String callerTag() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        // Index 4 skips the stack-walking frames, callerTag itself and the public wrapper, landing
        // on the wrapper's caller, so a tag looks like "[(Foo.java:42)#run]". Calling callerTag
        // from a different call depth would name the wrong frame.
        String fileName = elements[4].getFileName();
        String method = elements[4].getMethodName();
        int lineNum = elements[4].getLineNumber();
        String tag = "[(" + fileName + ":" + lineNum + ")#" + method + "]";
        return tag;
    }
}
