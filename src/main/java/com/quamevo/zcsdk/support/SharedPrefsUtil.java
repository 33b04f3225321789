/*
 * Static read and write helpers over private SharedPreferences files for strings, string sets,
 * ints and booleans. Each type has a general form that takes the file name and a Config form that
 * fixes the name to "config" and delegates, so both reach the same stored values when given
 * "config". Every write opens an editor, puts one key and commits it synchronously. Every read
 * falls back to a type-specific default when the key is absent.
 */
package com.quamevo.zcsdk.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.Set;

public class SharedPrefsUtil {
    public static void putConfigString(Context context, String key, String value) {
        String configName = "config";
        putString(context, configName, key, value);
    }

    /**
     * commit writes synchronously before returning, and each call is its own write, so storing
     * several keys costs several disk writes.
     */
    public static void putString(Context context, String configName, String key, String value) {
        SharedPreferences prefs = getPrefs(context, configName);
        Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getConfigString(Context context, String key) {
        String configName = "config";
        return getString(context, configName, key);
    }

    public static String getString(Context context, String configName, String key) {
        SharedPreferences prefs = getPrefs(context, configName);
        // An absent key returns the empty string, so a stored "" and a missing key look the same
        // to the caller.
        return prefs.getString(key, "");
    }

    public static void putConfigStringSet(Context context, String key, Set<String> value) {
        String configName = "config";
        putStringSet(context, configName, key, value);
    }

    public static void putStringSet(Context context, String configName, String key, Set<String> value) {
        SharedPreferences prefs = getPrefs(context, configName);
        Editor editor = prefs.edit();
        // Stores the set under key; reading it back through getStringSet gives null if the key was
        // never written.
        editor.putStringSet(key, value);
        editor.commit();
    }

    public static Set<String> getConfigStringSet(Context context, String key) {
        String configName = "config";
        return getStringSet(context, configName, key);
    }

    public static Set<String> getStringSet(Context context, String configName, String key) {
        SharedPreferences prefs = getPrefs(context, configName);
        // The missing-key result is null, not an empty set, so callers must check for null before
        // iterating.
        return prefs.getStringSet(key, null);
    }

    public static void putConfigInt(Context context, String key, int value) {
        String configName = "config";
        putInt(context, configName, key, value);
    }

    public static void putInt(Context context, String configName, String key, int value) {
        SharedPreferences prefs = getPrefs(context, configName);
        Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getConfigInt(Context context, String key) {
        String configName = "config";
        return getInt(context, configName, key);
    }

    public static int getInt(Context context, String configName, String key) {
        SharedPreferences prefs = getPrefs(context, configName);
        // Missing keys read as 0; use getIntOrDefault when a stored 0 must be told apart from
        // absence.
        return prefs.getInt(key, 0);
    }

    public static int getConfigIntOrDefault(Context context, String key, int def) {
        String configName = "config";
        return getIntOrDefault(context, configName, key, def);
    }

    public static int getIntOrDefault(Context context, String configName, String key, int def) {
        SharedPreferences prefs = getPrefs(context, configName);
        // def is returned only when key is absent; a key stored as another type makes
        // SharedPreferences throw ClassCastException.
        return prefs.getInt(key, def);
    }

    public static void putConfigBoolean(Context context, String key, boolean value) {
        String configName = "config";
        putBoolean(context, configName, key, value);
    }

    public static void putBoolean(Context context, String configName, String key, boolean value) {
        SharedPreferences prefs = getPrefs(context, configName);
        Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getConfigBoolean(Context context, String key) {
        String configName = "config";
        return getBoolean(context, configName, key);
    }

    public static boolean getBoolean(Context context, String configName, String key) {
        SharedPreferences prefs = getPrefs(context, configName);
        // Missing keys read as false.
        return prefs.getBoolean(key, false);
    }

    private static SharedPreferences getPrefs(Context context, String configName) {
        return context.getSharedPreferences(configName, Context.MODE_PRIVATE);
    }
}
