/*
 * Covers LoginActivity from start-up to hand-off. On creation it clears cookies, the push alias
 * and the platform_c flag, asks for permissions, and builds no web view until they are answered.
 * The answer to request code 3 loads the login page and settles the device id. The web client then
 * watches for load errors and for the home page, which ends sign-in by storing state and opening
 * NavActivity.
 */
package com.main.JFAndroidClient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.CookieManager;

import com.igexin.sdk.PushManager;
import com.main.JFAndroidClient.activity.LoginActivity;
import com.main.JFAndroidClient.activity.NavActivity;
import com.main.JFAndroidClient.utils.Constants;
import com.main.JFAndroidClient.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends ScreenTestBase {

    private LoginActivity login() {
        return Robolectric.setupActivity(LoginActivity.class);
    }

    /**
     * Consumes the started permission screen so later next calls see the activity's own intents.
     * It then grants READ_PHONE_STATE and answers request code 3 with a denied result; the tests
     * expect the page and device id to load in that state.
     */
    private void grant(LoginActivity login) {
        next(login);//the system's permission screen
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        login.onRequestPermissionsResult(3, new String[0], new int[]{PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void startSignsOutAsksDeniedPermissionsAndLoadsLoginPage() {
        CookieManager.getInstance().setCookie("https://app.example", "sid=1");
        Constants.alias = "guid-1";
        PushManager.getInstance().bindAlias(app, "guid-1", "1");
        PrefUtils.putBoolean("platform_c", true, app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        LoginActivity login = login();
        // Starting the login screen signs out: the cookie, push alias and platform_c flag set
        // above are all gone.
        assertNull(CookieManager.getInstance().getCookie("https://app.example"));
        assertNull(PushManager.getInstance().getAlias());
        assertFalse(PrefUtils.getBoolean("platform_c", true, app));
        String[] asked = shadowOf(login).getLastRequestedPermission().requestedPermissions;
        // Seven permissions are requested at once, and no web view exists until they are answered.
        assertEquals(7, asked.length);
        assertNull(login.mwebView);

        grant(login);
        assertEquals("https://app.example/#/login", loaded(login));
        // With READ_PHONE_STATE granted and nothing stored, a non-empty device id is produced,
        // saved under deviceId and mirrored into Constants.
        String deviceId = PrefUtils.getString("deviceId", "", app);
        assertFalse(deviceId.isEmpty());
        assertEquals(deviceId, Constants.deviceId);
    }

    @Test
    public void storedDeviceIdIsKeptAndRefusalStillLoadsThePage() {
        PrefUtils.putString("deviceId", "device-7", app);
        Constants.deviceId = null;
        LoginActivity refused = login();
        // An empty result still loads the login page but leaves Constants.deviceId unset, even
        // though a device id is stored.
        refused.onRequestPermissionsResult(3, new String[0], new int[0]);
        assertEquals("https://app.example/#/login", loaded(refused));
        assertNull(Constants.deviceId);

        // Once the permission is granted, the stored device-7 is reused rather than replaced.
        grant(login());
        assertEquals("device-7", Constants.deviceId);
    }

    @Test
    public void loadErrorShowsRefreshButtonWhichReloads() {
        LoginActivity login = login();
        grant(login);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; a load error swaps the web view for the refresh
        // button.
        shadowOf(web(login)).getWebViewClient().onReceivedError(web(login), -2, "offline", "https://app.example/#/login");
        idle();
        assertEquals(View.VISIBLE, login.btn_refresh.getVisibility());
        assertEquals(View.GONE, login.mwebView.getVisibility());

        // Refresh hides the button again and reloads exactly once.
        login.btn_refresh.performClick();
        assertEquals(View.GONE, login.btn_refresh.getVisibility());
        assertEquals(1, shadowOf(web(login)).getReloadInvocations());
    }

    @Test
    public void reachingHomePageStoresSignInAndOpensIt() {
        LoginActivity login = login();
        grant(login);
        // The login page finishing starts nothing; only the homePage route counts as signed in.
        pageFinished(login, "https://app.example/#/login");
        assertNull(next(login));

        // Reaching homePage stores autoLoginState 1, platform_c true and the full URL with its
        // query as c_url. It then opens that URL in NavActivity with showTop set and finishes the
        // login screen.
        pageFinished(login, "https://app.example/#/homePage?x=1");
        assertEquals("1", PrefUtils.getString("autoLoginState", "", app));
        assertTrue(PrefUtils.getBoolean("platform_c", false, app));
        assertEquals("https://app.example/#/homePage?x=1", PrefUtils.getString("c_url", "", app));
        Intent opened = next(login);
        assertEquals(NavActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://app.example/#/homePage?x=1", opened.getStringExtra("url"));
        assertTrue(opened.getBooleanExtra("showTop", false));
        assertTrue(login.isFinishing());
    }
}
