package com.main.JFAndroidClient;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.main.JFAndroidClient.activity.SplashActivity;
import com.main.JFAndroidClient.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric: launches the launcher activity, opens the screen it starts
 * (allowing the permissions that screen asks for) and prints that screen and the URL it loaded.
 * Run by the README's start command (mvn -B -q test -Dtest=AppStart); not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws ClassNotFoundException {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends BaseActivity> screenClass =
                (Class<? extends BaseActivity>) Class.forName(next.getComponent().getClassName());
        BaseActivity screen = Robolectric.buildActivity(screenClass, next).setup().get();
        screen.onRequestPermissionsResult(3, new String[0], new int[]{PackageManager.PERMISSION_GRANTED});
        WebView web = (WebView) screen.mwebView.getView();
        System.out.println("Opened " + screen.getClass().getSimpleName() + " at " + shadowOf(web).getLastLoadedUrl());
    }
}
