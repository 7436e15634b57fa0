/*
 * Robolectric checks built on ScreenTestBase: a screen opened with no active network shows the
 * poor-network toast, and appExit finishes every screen CustomApplication still tracks, while a
 * destroyed one has already left the list.
 */
package com.main.JFAndroidClient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.main.JFAndroidClient.activity.MainActivity;
import com.main.JFAndroidClient.activity.NavActivity;
import com.main.JFAndroidClient.globle.CustomApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AppTest extends ScreenTestBase {

    @Test
    public void screenStartedOfflineWarns() {
        nav(PAGE + "a");
        // The first open, with a network, must show no toast, so the later toast comes from going
        // offline.
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        nav(PAGE + "a");
        idle();
        assertEquals("网络状况不佳，请检查网络连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appExitFinishesEveryTrackedScreen() {
        MainActivity main = main();
        ActivityController<NavActivity> closed = Robolectric.buildActivity(NavActivity.class).setup();
        NavActivity nav = nav(PAGE + "a");
        closed.pause().stop().destroy();
        // Only main and nav remain, because the closed screen removed itself when destroyed.
        assertEquals(2, CustomApplication.mActivitys.size());
        CustomApplication.appExit();
        assertTrue(main.isFinishing());
        assertTrue(nav.isFinishing());
    }
}
