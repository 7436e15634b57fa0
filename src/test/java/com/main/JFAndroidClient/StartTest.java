/*
 * Starting the splash screen routes to login until the "autoLoginState" preference is "1", and to
 * the main screen after that. Cookies survive a launch unless the "is_clear_cookie" flag is set;
 * that launch clears them and resets the flag to false.
 */
package com.main.JFAndroidClient;

import static org.junit.Assert.*;

import android.webkit.CookieManager;

import com.main.JFAndroidClient.activity.SplashActivity;
import com.main.JFAndroidClient.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends ScreenTestBase {

    @Test
    public void launcherOpensLoginThenMainOnceSignedIn() {
        assertEquals(".activity.LoginActivity", nextScreen(Robolectric.setupActivity(SplashActivity.class)));
        PrefUtils.putString("autoLoginState", "1", app);
        // Each setupActivity makes a new splash instance, so this one reads the preference just
        // written.
        assertEquals(".activity.MainActivity", nextScreen(Robolectric.setupActivity(SplashActivity.class)));
    }

    @Test
    public void launcherClearsCookiesOnlyAfterWebVersionChange() {
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie("https://app.example", "sid=1");
        Robolectric.setupActivity(SplashActivity.class);
        assertEquals("sid=1", cookies.getCookie("https://app.example"));
        PrefUtils.putBoolean("is_clear_cookie", true, app);
        Robolectric.setupActivity(SplashActivity.class);
        assertNull(cookies.getCookie("https://app.example"));
        assertFalse(PrefUtils.getBoolean("is_clear_cookie", false, app));
    }
}
