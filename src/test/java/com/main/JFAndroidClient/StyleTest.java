/*
 * The page styles the screens' toolbars and status bar through the bridge's openWebView and
 * androidSetNav calls with JSON. These tests check the title, colours, icons and padding. They
 * also check the right-hand menu items in the order given and the action each runs. Other checks
 * cover the bar's fade while scrolling, status-bar style per tab, and the cookie-clear flag raised
 * when the page's jfVersion changes.
 */
package com.main.JFAndroidClient;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import com.main.JFAndroidClient.activity.MainActivity;
import com.main.JFAndroidClient.activity.NavActivity;
import com.main.JFAndroidClient.base.BaseActivity;
import com.main.JFAndroidClient.utils.Constants;
import com.main.JFAndroidClient.utils.PrefUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

public class StyleTest extends ScreenTestBase {

    private static Menu menu(NavActivity nav) {
        // idleFor moves the clock on 100 ms so tasks posted with a delay, and not just the ones
        // due now, run before the menu is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return nav.toolbar.getMenu();
    }

    private static boolean lightStatusBar(BaseActivity screen) {
        // The flag set means dark icons on a light bar. The page's statusBarFontColor "1" clears
        // it and "2" sets it.
        return (screen.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }

    private static int createdFrom(android.graphics.drawable.Drawable drawable) {
        // The resource id the drawable was inflated from tells which icon the screen chose.
        return shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void pageStylesTheBarAndItsButtons() throws Exception {
        NavActivity nav = nav(PAGE + "cart");
        assertEquals(R.drawable.icon_back_black, createdFrom(nav.toolbar.getNavigationIcon()));
        assertTrue(lightStatusBar(nav));
        call(nav, "openWebView", "{\"title\":\"Cart\",\"titleFontColor\":\"#ff0000\",\"titleBackground\":\"#3366FF\","
                + "\"statusBarFontColor\":\"1\",\"rightRegion\":[{\"text\":\"Edit\",\"url\":\"JAVASCRIPT:edit()\"},"
                + "{\"text\":\"Home\",\"url\":\"APPFUNC:goHome\"}]}");
        assertEquals("Cart", nav.text_bar.getText().toString());
        assertEquals(Color.RED, nav.text_bar.getCurrentTextColor());
        assertEquals(Color.parseColor("#3366FF"), ((ColorDrawable) nav.bar_layout.getBackground()).getColor());
        assertFalse(lightStatusBar(nav));
        assertEquals(R.drawable.icon_back_white, createdFrom(nav.toolbar.getNavigationIcon()));
        assertEquals(R.drawable.icon_close_white, createdFrom(nav.close_bar.getBackground()));
        // The web view's top padding equals status bar height plus toolbar height, so the page
        // starts below the bar.
        assertEquals(Constants.STATUS_HEIGHT + nav.toolbar.getMinimumHeight(), nav.mwebView.getPaddingTop());

        Menu menu = menu(nav);
        assertEquals(2, menu.size());
        // Of the two entries, the APPFUNC one ends up with an icon.
        assertNotNull(menu.getItem(1).getIcon());
        nav.onOptionsItemSelected(menu.getItem(0));
        // The "JAVASCRIPT:" prefix is stripped, and the rest is run in the page.
        assertEquals("edit()", js(nav));
        nav.onOptionsItemSelected(menu.getItem(1));
        // "APPFUNC:goHome" leaves the page and opens the main screen.
        assertEquals(".activity.MainActivity", nextScreen(nav));
    }

    @Test
    public void iconBeforeTextButtonEachKeepsItsPlaceAndAction() throws Exception {
        // Serves the app's own PNG so the download decodes to a real bitmap; the relative path
        // needs the test to run from the module folder.
        byte[] body = Files.readAllBytes(Paths.get("src/main/res/drawable/icon_jflogo.png"));
        // Port 0 lets the system pick a free port, which the JSON then reads back from
        // getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            NavActivity nav = nav(PAGE + "list");
            call(nav, "openWebView", "{\"rightRegion\":[{\"icon\":\"http://127.0.0.1:" + server.getAddress().getPort()
                    + "/i.png\",\"url\":\"JAVASCRIPT:fav()\"},{\"text\":\"Share\",\"url\":\"JAVASCRIPT:share()\"}]}");
            // The icon is fetched off the main thread and handed back to it, so the test waits
            // until slot 0 of bitmapList is filled.
            waitFor(() -> nav.bitmapList.get(0) != null);
            Menu menu = menu(nav);
            assertEquals(2, menu.size());
            assertNotNull(menu.getItem(0).getIcon());
            assertEquals("Share", menu.getItem(1).getTitle());
            nav.onOptionsItemSelected(menu.getItem(0));
            assertEquals("fav()", js(nav));
            nav.onOptionsItemSelected(menu.getItem(1));
            assertEquals("share()", js(nav));
        } finally {
            // In finally, so a failed assertion still frees the port.
            server.stop(0);
        }
    }

    @Test
    public void setNavUrlButtonOpensItsPage() throws Exception {
        NavActivity nav = nav(PAGE + "list");
        call(nav, "openWebView", "{\"rightRegion\":[{\"text\":\"Edit\"}]}");
        // The androidSetNav item comes after the existing "Edit" one, hence index 1. Its relative
        // navUrl "filter" is opened as PAGE + "filter" in the "url" extra.
        call(nav, "androidSetNav", "{\"navTitle\":\"Filter\",\"navUrl\":\"filter\"}");
        Menu menu = menu(nav);
        assertEquals("Filter", menu.getItem(1).getTitle());
        nav.onOptionsItemSelected(menu.getItem(1));
        assertEquals(PAGE + "filter", next(nav).getStringExtra("url"));
    }

    @Test
    public void fullscreenGradualBarFollowsScrolling() throws Exception {
        NavActivity nav = nav(PAGE + "shop");
        call(nav, "openWebView", "{\"fullscreen\":\"1\",\"gradual\":\"1\"}");
        web(nav).scrollTo(0, 51);
        // Alpha is a float derived from the scroll offset, so it is compared with a small
        // tolerance.
        assertEquals(0.2f, nav.bar_layout.getAlpha(), 0.001f);
        web(nav).scrollTo(0, 0);
        assertEquals(0f, nav.bar_layout.getAlpha(), 0.001f);
    }

    @Test
    public void tabStyleButtonAndWebVersion() throws Exception {
        MainActivity main = main();
        call(main, "openWebView", "{\"title\":\"Home\",\"statusBarFontColor\":\"1\",\"jfVersion\":\"5.1\","
                + "\"rightRegion\":[{\"url\":\"JAVASCRIPT:scan()\",\"callFunc\":\"onScan\"}]}");
        assertFalse(lightStatusBar(main));
        // The first jfVersion seen, and the same version again, leave the flag down; only the
        // change to "5.2" raises it.
        assertFalse(PrefUtils.getBoolean("is_clear_cookie", false, app));
        call(main, "openWebView", "{\"jfVersion\":\"5.1\"}");
        assertFalse(PrefUtils.getBoolean("is_clear_cookie", false, app));

        // Each tab keeps its own status-bar style: tab 1 sets the light flag, and going back to
        // tab 0 restores tab 0's.
        main.changeTab(1);
        call(main, "openWebView", "{\"statusBarFontColor\":\"2\",\"jfVersion\":\"5.2\"}");
        assertTrue(lightStatusBar(main));
        assertTrue(PrefUtils.getBoolean("is_clear_cookie", false, app));
        main.changeTab(0);
        assertFalse(lightStatusBar(main));

        // The button runs the rightRegion entry that names callFunc, recording its name in
        // showMethod and running its JavaScript.
        main.findViewById(R.id.func_bar).performClick();
        assertEquals("onScan", main.showMethod);
        assertEquals("scan()", js(main));
    }
}
