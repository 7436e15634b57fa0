/*
 * Logs at info level under tag JNLog; a null message prints as "null".
 */
package com.main.JFAndroidClient.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class JNLog {
    private static final String TAG = "JNLog";

    public static void println(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
