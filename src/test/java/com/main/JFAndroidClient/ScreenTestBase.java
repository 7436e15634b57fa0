/*
 * Robolectric tests build on this base to start the app's screens and play the part of the web
 * page inside them. Before each test it empties the app's static list of screens. The helpers
 * reach the screen's WebView through its Robolectric shadow. Through it they read the last URL
 * loaded and the last JavaScript run, call the page bridge's methods by reflection, and feed
 * navigations and page-finished events to the screen's WebViewClient. Helpers that trigger work on
 * the main looper idle it afterwards, so the results are in place before a test asserts.
 */
package com.main.JFAndroidClient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.main.JFAndroidClient.activity.MainActivity;
import com.main.JFAndroidClient.activity.NavActivity;
import com.main.JFAndroidClient.base.BaseActivity;
import com.main.JFAndroidClient.globle.CustomApplication;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/** Starts the app's screens under Robolectric and drives their web views as the page would. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    protected static final String PAGE = "https://s.app.example/#/";
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetEarlierScreens() {
        // The list is static, so without clearing it would still hold screens started by earlier
        // tests in the same run.
        CustomApplication.mActivitys.clear();
    }

    protected NavActivity nav(String url) {
        // setup() takes the screen through create, start and resume with the given "url" extra
        // before the instance is returned.
        return Robolectric.buildActivity(NavActivity.class, new Intent(app, NavActivity.class).putExtra("url", url)).setup().get();
    }

    protected MainActivity main() {
        return Robolectric.setupActivity(MainActivity.class);
    }

    protected static void idle() {
        // Runs the tasks already posted to the main looper, so handler work a call triggered has
        // happened before the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until done, for work that other threads hand back to it (up to 5 s). */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 25 ms, about 5 s, and it returns quietly when time runs out, so
        // the caller's later assertion is what fails. A condition already true returns at once,
        // without idling.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    protected static WebView web(BaseActivity screen) {
        return (WebView) screen.mwebView.getView();
    }

    protected static String loaded(BaseActivity screen) {
        // The shadow records what was passed to loadUrl; it is null when nothing was loaded.
        return shadowOf(web(screen)).getLastLoadedUrl();
    }

    /** The JavaScript the screen last ran in its page. */
    protected static String js(BaseActivity screen) {
        // Idles first because the screen may post its evaluateJavascript call to the main looper.
        idle();
        return shadowOf(web(screen)).getLastEvaluatedJavascript();
    }

    /** The page calls AndroidInterface.method(arg). */
    protected static void call(BaseActivity screen, String method, String arg) throws Exception {
        // This is the object the screen registered with addJavascriptInterface under this name; if
        // none was added, getClass throws a NullPointerException.
        Object bridge = shadowOf(web(screen)).getJavascriptInterface("AndroidInterface");
        // getDeclaredMethod sees only methods declared on the bridge's own class, and only those
        // taking one String, which is how the page passes its JSON.
        Method m = bridge.getClass().getDeclaredMethod(method, String.class);
        m.setAccessible(true);
        // An exception thrown inside the bridge method reaches the test wrapped in an
        // InvocationTargetException.
        m.invoke(bridge, arg);
        idle();
    }

    /** The page navigates to url; true when the app took the navigation over. */
    protected static boolean navigate(BaseActivity screen, String url) {
        // Calls the client directly, with no idle, so anything it posts waits for the next idle.
        return shadowOf(web(screen)).getWebViewClient().shouldOverrideUrlLoading(web(screen), url);
    }

    protected static void pageFinished(BaseActivity screen, String url) {
        shadowOf(web(screen)).getWebViewClient().onPageFinished(web(screen), url);
        idle();
    }

    /** A content provider for these authorities whose every query answers one row. */
    protected static void provide(final String[] columns, final Object[] row, String... authorities) {
        // Every query ignores its URI, projection, selection and sort, and answers a new cursor
        // with the same single row. MatrixCursor.addRow throws if row's length differs from
        // columns.
        ContentProvider provider = new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(row);
                return cursor;
            }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        };
        for (String authority : authorities) {
            // One provider instance serves every authority given.
            ShadowContentResolver.registerProviderInternal(authority, provider);
        }
    }

    protected static Intent next(Activity screen) {
        // The shadow hands out each started intent once, so a second call gives the next one or
        // null.
        return shadowOf(screen).getNextStartedActivity();
    }

    protected static String nextScreen(Activity screen) {
        Intent intent = next(screen);
        // The name is relative to the package, for example ".activity.LoginActivity"; null means
        // nothing was started.
        return intent == null ? null : intent.getComponent().getShortClassName();
    }
}
