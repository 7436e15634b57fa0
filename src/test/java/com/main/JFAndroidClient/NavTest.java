/*
 * Tests NavActivity, the single-page screen, opened either with a bare url or with a TransmitDto
 * extra that sets title, back action, reload and page instance. The title bar takes the page's own
 * title only when the DTO gives none. The tested back cases are: the DTO's backUrl, a special
 * route for the order list, the web history, or closing the screen.
 */
package com.main.JFAndroidClient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.main.JFAndroidClient.activity.NavActivity;
import com.main.JFAndroidClient.base.bean.TransmitDto;
import com.main.JFAndroidClient.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class NavTest extends ScreenTestBase {

    /**
     * Runs NavActivity through its full start-up with the DTO under the transmitDto extra. It
     * returns the controller so tests can pause and resume the activity.
     */
    private ActivityController<NavActivity> navWith(TransmitDto dto) {
        return Robolectric.buildActivity(NavActivity.class, new Intent(app, NavActivity.class).putExtra("transmitDto", dto)).setup();
    }

    /**
     * A null title leaves the page free to set its own title.
     */
    private static TransmitDto dto(String jumpUrl, String title) {
        TransmitDto dto = new TransmitDto();
        dto.setJumpUrl(jumpUrl);
        dto.setTitle(title);
        return dto;
    }

    /**
     * Sends only the key-down of BACK, then runs the main looper so posted work such as toasts and
     * finishing takes effect.
     */
    private static void back(NavActivity nav) {
        nav.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static void receiveTitle(NavActivity nav, String title) {
        shadowOf(web(nav)).getWebChromeClient().onReceivedTitle(web(nav), title);
    }

    @Test
    public void loadsUrlOrStyledPageAndTakesTitleFromPageWhenStyleHasNone() {
        NavActivity nav = nav(PAGE + "a");
        assertEquals(PAGE + "a", loaded(nav));
        assertEquals(View.VISIBLE, nav.bar_layout.getVisibility());
        // An empty page title is shown as empty. With a DTO title, the page's Page B is ignored
        // and Orders stays.
        receiveTitle(nav, "");
        assertEquals("", nav.text_bar.getText().toString());
        receiveTitle(nav, "Page A");
        assertEquals("Page A", nav.text_bar.getText().toString());

        NavActivity styled = navWith(dto(PAGE + "orders", "Orders")).get();
        assertEquals(PAGE + "orders", loaded(styled));
        receiveTitle(styled, "Page B");
        assertEquals("Orders", styled.text_bar.getText().toString());
    }

    @Test
    public void closeAndRefreshButtons() {
        NavActivity nav = nav(PAGE + "a");
        // -2 is WebViewClient.ERROR_HOST_LOOKUP. Refresh brings the web view back and reloads it
        // once, and the close bar finishes the screen.
        shadowOf(web(nav)).getWebViewClient().onReceivedError(web(nav), -2, "offline", PAGE + "a");
        idle();
        assertEquals(View.VISIBLE, nav.btn_refresh.getVisibility());
        nav.btn_refresh.performClick();
        assertEquals(View.VISIBLE, nav.mwebView.getVisibility());
        assertEquals(1, shadowOf(web(nav)).getReloadInvocations());
        nav.close_bar.performClick();
        assertTrue(nav.isFinishing());
    }

    @Test
    public void backFollowsBackUrlOrderListHistoryOrCloses() {
        TransmitDto withBackUrl = dto(PAGE + "pay", null);
        // A JAVASCRIPT: back URL is run as script with the prefix stripped, and the screen stays
        // open.
        withBackUrl.setBackUrl("JAVASCRIPT:leavePay()");
        NavActivity nav = navWith(withBackUrl).get();
        back(nav);
        assertEquals("leavePay()", js(nav));
        assertFalse(nav.isFinishing());

        // On back, the msorder list address marked go_webapp returns to MainActivity and finishes
        // the screen.
        nav = nav("https://s.app.example/h5/msorder/list/1#go_webapp");
        back(nav);
        assertEquals(".activity.MainActivity", nextScreen(nav));
        assertTrue(nav.isFinishing());

        nav = nav(PAGE + "a");
        // With history, back goes back one page and reveals the close bar; without history, back
        // finishes the screen.
        shadowOf(web(nav)).setCanGoBack(true);
        back(nav);
        assertEquals(1, shadowOf(web(nav)).getGoBackInvocations());
        assertEquals(View.VISIBLE, nav.close_bar.getVisibility());
        assertFalse(nav.isFinishing());

        shadowOf(web(nav)).setCanGoBack(false);
        back(nav);
        assertTrue(nav.isFinishing());
    }

    @Test
    public void guardianHomePageBackShowsExitHint() {
        // With platform_c set, back on the homePage route only shows the exit hint, as
        // MainActivity does, and keeps the screen open.
        PrefUtils.putBoolean("platform_c", true, app);
        NavActivity nav = nav("https://app.example/#/homePage");
        back(nav);
        assertEquals(nav.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(nav.isFinishing());
    }

    @Test
    public void resumeReloadsAndCallsThePageInstance() {
        TransmitDto reloading = dto(PAGE + "cart", null);
        // isReload 1 makes resume reload the page, and resume calls willShow on the cart instance.
        reloading.setIsReload("1");
        reloading.setInstance("cart");
        ActivityController<NavActivity> controller = navWith(reloading);
        controller.pause().resume();
        assertEquals(1, shadowOf(web(controller.get())).getReloadInvocations());
        assertEquals("cart.willShow()", js(controller.get()));
    }
}
