/*
 * Mutable static fields shared across the app as process-wide state; nothing here saves them, so
 * they reset when the process restarts.
 */
package com.main.JFAndroidClient.utils;

import com.main.JFAndroidClient.BuildConfig;

/**
 * 全局常量与运行时状态
 */
public class Constants {
    public static String deviceId;//设备识别号
    public static String alias;//推送别名
    public static String sequence = "1";//推送请求序列号
    public static boolean isOnline = false;//网络状态
    public static int STATUS_HEIGHT = 0;//状态栏高度
    public static String versionName = BuildConfig.VERSION_NAME;
    public static String strUserId;//定位用户Id
    public static double latitude;//纬度
    public static double longitude;//经度
}
