/*
 * Checks how web-view links are routed to screens in NavActivity, MainActivity and
 * BaseWebActivity, and how regionMethod dispatches toolbar actions. A true result from navigate
 * marks a link the screen handled itself: a dial dialog, a task-clearing LoginActivity, a
 * MainActivity tab jump, a new page screen or closing the current one. regionMethod runs
 * JAVASCRIPT: scripts, APPFUNC: app functions and plain URLs, and reuses a screen that already
 * shows the same URL.
 */
package com.main.JFAndroidClient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.main.JFAndroidClient.activity.MainActivity;
import com.main.JFAndroidClient.activity.NavActivity;
import com.main.JFAndroidClient.base.BaseWebActivity;
import com.main.JFAndroidClient.custom_view.ScrollWebview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class NavigationTest extends ScreenTestBase {

    @Test
    public void pageLinksAreRoutedToScreens() {
        NavActivity nav = nav(PAGE + "a");
        // A tel: link first shows a dialog with the number; the positive button starts
        // ACTION_DIAL.
        assertTrue(navigate(nav, "tel:10086"));
        AlertDialog dial = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("10086", shadowOf(dial).getMessage().toString());
        dial.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Intent.ACTION_DIAL, next(nav).getAction());

        // The /user/login path restarts at LoginActivity in a new, cleared task. A tab route jumps
        // to MainActivity through jumpUrl, and a go_webapp link opens a new page screen with that
        // url.
        assertTrue(navigate(nav, "https://app.example/user/login"));
        Intent login = next(nav);
        assertEquals(".activity.LoginActivity", login.getComponent().getShortClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, login.getFlags());
        assertTrue(navigate(nav, "https://app.example/#/i_user"));
        assertEquals("https://app.example/#/i_user", next(nav).getStringExtra("jumpUrl"));
        assertTrue(navigate(nav, PAGE + "d#go_webapp"));
        assertEquals(PAGE + "d#go_webapp", next(nav).getStringExtra("url"));
        // mailto is not handled. A plain http link on s.app.example is handled without starting
        // anything or closing the screen, and go_back closes it.
        assertFalse(navigate(nav, "mailto:a@b.c"));
        assertTrue(navigate(nav, "http://s.app.example/#/a"));
        assertNull(next(nav));
        assertFalse(nav.isFinishing());
        assertTrue(navigate(nav, PAGE + "a#go_back"));
        assertTrue(nav.isFinishing());
    }

    @Test
    public void tabLinksAreRoutedToScreens() {
        MainActivity main = main();
        assertTrue(navigate(main, "https://app.example/#/login"));
        assertEquals(".activity.LoginActivity", nextScreen(main));
        // From the tabs, a go_webapp_nonav link opens a page screen. A marker followed by a query,
        // #go_webapp?x, is not handled and starts nothing.
        assertTrue(navigate(main, PAGE + "d#go_webapp_nonav"));
        assertEquals(PAGE + "d#go_webapp_nonav", next(main).getStringExtra("url"));
        assertFalse(navigate(main, PAGE + "d#go_webapp?x"));
        assertNull(next(main));
    }

    @Test
    public void regionMethodRunsScriptsAppFunctionsAndPages() {
        NavActivity nav = nav(PAGE + "a");
        // An empty action does nothing. JAVASCRIPT: runs the script without its prefix, and
        // APPFUNC:goHome returns to MainActivity.
        nav.regionMethod(nav, "", null);
        nav.regionMethod(nav, "JAVASCRIPT:refresh()", null);
        assertEquals("refresh()", js(nav));
        nav.regionMethod(nav, "APPFUNC:goHome", null);
        assertEquals(".activity.MainActivity", nextScreen(nav));
        // QRcode without the camera permission requests it with request code 2, and next consumes
        // that permission screen. Once the permission is granted, QRcode starts the zxing
        // CaptureActivity for a result with request code 0.
        nav.regionMethod(nav, "APPFUNC:QRcode", null);
        assertEquals(2, shadowOf(nav).getLastRequestedPermission().requestCode);
        next(nav);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        nav.regionMethod(nav, "APPFUNC:QRcode", null);
        ShadowActivity.IntentForResult scan = shadowOf(nav).getNextStartedActivityForResult();
        assertEquals(0, scan.requestCode);
        assertEquals("com.xys.libzxing.zxing.activity.CaptureActivity", scan.intent.getComponent().getClassName());
    }

    @Test
    public void regionMethodReusesAnOpenScreen() throws Exception {
        // Opening a URL already shown by an earlier screen finishes the current one and starts
        // nothing, leaving the earlier screen. A different query counts as a different URL, so the
        // list screen replaces itself with page=2.
        NavActivity list = nav(PAGE + "list?page=1");
        NavActivity detail = nav(PAGE + "detail");
        detail.regionMethod(detail, PAGE + "list?page=1", null);
        assertTrue(detail.isFinishing());
        assertFalse(list.isFinishing());
        assertNull(next(detail));

        list.regionMethod(list, PAGE + "list?page=2", null);
        assertTrue(list.isFinishing());
        assertEquals(PAGE + "list?page=2", next(list).getStringExtra("url"));

        NavActivity other = nav(PAGE + "other");
        // openWebView maps an s.app.example hash route to the PAGE address and passes the title,
        // which the new screen shows in its bar.
        call(other, "openWebView", "{\"jumpUrl\":\"https://s.app.example/#/new\",\"title\":\"New\"}");
        Intent opened = next(other);
        assertEquals(PAGE + "new", opened.getStringExtra("url"));
        NavActivity shown = Robolectric.buildActivity(NavActivity.class, opened).setup().get();
        assertEquals(PAGE + "new", loaded(shown));
        assertEquals("New", shown.text_bar.getText().toString());
    }

    @Test
    public void baseWebActivityOpensAndClosesWithAnimations() {
        // BaseWebActivity gets a web view and default URL set by hand here before setWebClient
        // attaches the client.
        BaseWebActivity screen = Robolectric.setupActivity(BaseWebActivity.class);
        screen.mwebView = new ScrollWebview(screen, null);
        screen.strDefaultUrl = PAGE + "home#go_webapp";
        screen.setWebClient();
        // A go_webapp link opens with the slide-in-from-right animation. A link equal to the
        // screen's own default URL is not handled, and go_back returns false yet finishes with the
        // previous-in animation.
        assertTrue(navigate(screen, PAGE + "d#go_webapp"));
        assertEquals(PAGE + "d#go_webapp", next(screen).getStringExtra("url"));
        assertEquals(R.anim.anim_in_from_right, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
        assertFalse(navigate(screen, PAGE + "home#go_webapp"));
        assertNull(next(screen));
        assertFalse(navigate(screen, PAGE + "d#go_back"));
        assertTrue(screen.isFinishing());
        assertEquals(R.anim.anim_previous_in, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
    }
}
