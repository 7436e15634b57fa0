/*
 * Returns the device's ANDROID_ID, or a random UUID when it is empty.
 */
package com.main.JFAndroidClient.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备相关
 */
public class CommonUtils {

    /**
     * 设备识别号：ANDROID_ID，取不到时生成随机号
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The UUID is not stored, so each fallback call returns a new id.
        return TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : androidId;
    }
}
