/*
 * Shows a short toast with the view's context by posting to the main looper, so it appears only
 * once the main thread runs the post.
 */
package com.main.JFAndroidClient.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

/**
 * 短提示，可在任意线程调用
 */
public class ToastUtils {

    public static void showToasShort(final View view, final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(view.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
