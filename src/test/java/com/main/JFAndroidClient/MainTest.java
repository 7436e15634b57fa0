/*
 * Drives MainActivity, which holds a separate web view per tab for i_home, i_service, i_cardshop
 * and i_user and loads each tab's page on its first visit only. An Intent carrying jumpUrl
 * switches to the matching tab. Page-finished events trigger per-tab scripts and open any stored
 * push page. The login bridge call sends a signed-out user to LoginActivity.
 */
package com.main.JFAndroidClient;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;
import com.main.JFAndroidClient.activity.MainActivity;
import com.main.JFAndroidClient.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

public class MainTest extends ScreenTestBase {
    private static final String[] TABS = {"i_home", "i_service", "i_cardshop", "i_user"};

    @Test
    public void fourTabsEachLoadTheirPageOnce() {
        MainActivity main = main();
        assertEquals("1", PrefUtils.getString("autoLoginState", "", app));
        WebView[] webs = new WebView[4];
        for (int i = 0; i < 4; i++) {
            main.changeTab(i);
            webs[i] = web(main);
            assertEquals("https://app.example/#/" + TABS[i], loaded(main));
        }
        // The first and last tabs use different web views, so tabs keep their own pages.
        assertNotSame(webs[0], webs[3]);

        main.changeTab(1);
        pageFinished(main, "https://app.example/#/i_service");
        // Finishing the service tab's page is expected to run updateUserFinger(0); finishing the
        // home tab's page passes 55 to the i_home instance's setStatusBarHeight.
        assertEquals("updateUserFinger(0)", js(main));
        // about:blank is loaded straight into the service tab's view; switching back still shows
        // it, proving a revisited tab is not reloaded.
        webs[1].loadUrl("about:blank");
        main.changeTab(0);
        pageFinished(main, "https://app.example/#/i_home");
        assertEquals("i_home.setStatusBarHeight(55)", js(main));
        main.changeTab(1);
        assertEquals("about:blank", loaded(main));
    }

    @Test
    public void jumpUrlSwitchesTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // A jumpUrl matching a tab route selects that tab and loads the route without its query
        // string. An unknown route or an empty jumpUrl leaves the shown tab in place.
        controller.newIntent(new Intent().putExtra("jumpUrl", "https://app.example/#/i_cardshop?a=1"));
        assertEquals("https://app.example/#/i_cardshop", loaded(main));
        WebView shown = web(main);
        controller.newIntent(new Intent().putExtra("jumpUrl", "https://app.example/#/other"));
        controller.newIntent(new Intent().putExtra("jumpUrl", ""));
        assertSame(shown, web(main));
    }

    @Test
    public void resumeAfterPauseCallsThePageInstance() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // openWebView records the page instance, and the next resume after a pause calls that
        // instance's willShow.
        call(main, "openWebView", "{\"instance\":\"i_home\"}");
        controller.pause().resume();
        assertEquals("i_home.willShow()", js(main));
    }

    @Test
    public void firstBackShowsExitHint() {
        MainActivity main = main();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertEquals(main.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedLanguageIsApplied() {
        // The stored tag en-US is expected to yield Locale.ENGLISH, so only its language part is
        // applied.
        PrefUtils.putString("language", "en-US", app);
        MainActivity main = main();
        assertEquals(Locale.ENGLISH, main.getResources().getConfiguration().locale);
    }

    @Test
    public void pushedPageOpensOnceATabPageLoads() {
        // A push message carrying a page URL is handled before MainActivity exists. The page opens
        // once a tab page finishes loading, and push_url is emptied afterwards.
        Robolectric.setupService(PushManager.getInstance().getPushIntentService())
                .onReceiveMessageData(app, new GTTransmitMessage((PAGE + "notice/9").getBytes()));
        MainActivity main = main();
        pageFinished(main, "https://app.example/#/i_home");
        Intent opened = next(main);
        assertEquals(PAGE + "notice/9", opened.getStringExtra("url"));
        assertEquals("", PrefUtils.getString("push_url", "", app));
    }

    @Test
    public void signedOutTabOpensLogin() throws Exception {
        MainActivity main = main();
        // loginStatus 1 keeps the user on the tabs; 0 opens LoginActivity.
        call(main, "login", "{\"loginStatus\":\"1\"}");
        assertEquals(null, nextScreen(main));
        call(main, "login", "{\"loginStatus\":\"0\"}");
        assertEquals(".activity.LoginActivity", nextScreen(main));
    }
}
