/*
 * Picks the first screen at launch: if a stored flag is set it wipes the cache folders and web
 * cookies, then opens the guardian web screen, the main screen or the login screen by the stored
 * login state, and finishes itself so Back never lands here.
 */
package com.main.JFAndroidClient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.main.JFAndroidClient.utils.DataCleanManager;
import com.main.JFAndroidClient.utils.PrefUtils;
import com.tencent.smtt.sdk.CookieManager;

/**
 * 启动页：网页版本变化后清除缓存和cookie，按记录的登录状态自动登录
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the flag after the wipe makes this cleanup run only once.
        if (PrefUtils.getBoolean("is_clear_cookie", false, this)) {//网页版本已变化
            DataCleanManager.clearAllCache(getApplicationContext());
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().removeSessionCookies(null);
            PrefUtils.remove("is_clear_cookie", this);
        }
        Intent intent;
        // Only the string "1" auto-logs in; the empty default goes to login.
        if ("1".equals(PrefUtils.getString("autoLoginState", "", this))) {
            if (PrefUtils.getBoolean("platform_c", false, this)) {
                //监护人登录
                intent = new Intent(this, NavActivity.class);
                intent.putExtra("url", PrefUtils.getString("c_url", "", this));
                intent.putExtra("showTop", true);
            } else {
                intent = new Intent(this, MainActivity.class);
            }
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
