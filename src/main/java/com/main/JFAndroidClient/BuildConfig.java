package com.main.JFAndroidClient;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.main.JFAndroidClient";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "yingyongbao";
    public static final int VERSION_CODE = 25;
    public static final String VERSION_NAME = "5.0.3.1";
}
