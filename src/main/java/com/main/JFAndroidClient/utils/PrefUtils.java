/*
 * Reads and writes the one private preferences file "config", through which SplashActivity,
 * PushIntentService and WXPayEntryActivity share keys.
 */
package com.main.JFAndroidClient.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class PrefUtils {
    private static final String PREF_NAME = "config";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value, Context context) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // read right after in the same process sees it.
        getPref(context).edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue, Context context) {
        return getPref(context).getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        getPref(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return getPref(context).getBoolean(key, defValue);
    }

    public static void remove(String key, Context context) {
        getPref(context).edit().remove(key).apply();
    }
}
