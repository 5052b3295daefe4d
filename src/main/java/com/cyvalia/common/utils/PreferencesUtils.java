/*
 * Reads and writes single typed values in named private preference files of the application. The
 * file is looked up again on each call rather than held.
 */
package com.cyvalia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvalia.FansApplication;

/**
 * SharedPreferences工具类：第一个参数是文件名，第二个是key
 */
public class PreferencesUtils {

    private static SharedPreferences get(String name) {
        return FansApplication.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a get
     * that follows already sees the new value.
     */
    public static void setPreferences(String name, String key, String value) {
        get(name).edit().putString(key, value).apply();
    }

    public static void setPreferences(String name, String key, boolean value) {
        get(name).edit().putBoolean(key, value).apply();
    }

    public static void setPreferences(String name, String key, int value) {
        get(name).edit().putInt(key, value).apply();
    }

    public static void setPreferences(String name, String key, long value) {
        get(name).edit().putLong(key, value).apply();
    }

    /**
     * Each getter returns the default when the key is absent; reading a key that was stored under
     * another type throws ClassCastException.
     */
    public static String getPreference(String name, String key, String defaultValue) {
        return get(name).getString(key, defaultValue);
    }

    public static boolean getPreference(String name, String key, boolean defaultValue) {
        return get(name).getBoolean(key, defaultValue);
    }

    public static int getPreference(String name, String key, int defaultValue) {
        return get(name).getInt(key, defaultValue);
    }

    public static long getPreference(String name, String key, long defaultValue) {
        return get(name).getLong(key, defaultValue);
    }
}
