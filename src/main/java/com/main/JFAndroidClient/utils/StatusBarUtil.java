/*
 * Looks up the status bar height and switches status-bar icons between dark and light.
 */
package com.main.JFAndroidClient.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

/**
 * 状态栏高度与字体颜色
 */
public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform dimension is not found.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * @param isBlack true 深色字体，false 浅色字体
     */
    public static void changeStatusBarTextColor(Activity activity, boolean isBlack) {
        // The light-status-bar flag needs API 23; below that the call does nothing. Only that one
        // bit changes, so the other system UI flags stay as they were.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (isBlack) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
