package com.main.JFAndroidClient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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

import java.lang.reflect.Method;

/** Starts the app's screens under Robolectric and drives their web views as the page would. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetEarlierScreens() {
        CustomApplication.mActivitys.clear();
    }

    protected NavActivity nav(String url) {
        return Robolectric.buildActivity(NavActivity.class, new Intent(app, NavActivity.class).putExtra("url", url)).setup().get();
    }

    protected MainActivity main() {
        return Robolectric.setupActivity(MainActivity.class);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static WebView web(BaseActivity screen) {
        return (WebView) screen.mwebView.getView();
    }

    protected static String loaded(BaseActivity screen) {
        return shadowOf(web(screen)).getLastLoadedUrl();
    }

    /** The JavaScript the screen last ran in its page. */
    protected static String js(BaseActivity screen) {
        idle();
        return shadowOf(web(screen)).getLastEvaluatedJavascript();
    }

    /** The page calls AndroidInterface.method(arg). */
    protected static void call(BaseActivity screen, String method, String arg) throws Exception {
        Object bridge = shadowOf(web(screen)).getJavascriptInterface("AndroidInterface");
        Method m = bridge.getClass().getDeclaredMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(bridge, arg);
        idle();
    }

    /** The page navigates to url; true when the app took the navigation over. */
    protected static boolean navigate(BaseActivity screen, String url) {
        return shadowOf(web(screen)).getWebViewClient().shouldOverrideUrlLoading(web(screen), url);
    }

    protected static void pageFinished(BaseActivity screen, String url) {
        shadowOf(web(screen)).getWebViewClient().onPageFinished(web(screen), url);
        idle();
    }

    protected static Intent next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    protected static String nextScreen(Activity screen) {
        Intent intent = next(screen);
        return intent == null ? null : intent.getComponent().getShortClassName();
    }
}
