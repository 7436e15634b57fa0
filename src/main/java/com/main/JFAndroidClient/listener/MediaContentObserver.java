/*
 * On each change to the watched URI, reads the newest image row; if its path names a screenshot
 * and it was added within the last ten seconds, the path goes to the host BaseActivity's
 * feedbackFunc. The context passed in must be a BaseActivity, as onChange casts it.
 */
package com.main.JFAndroidClient.listener;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.main.JFAndroidClient.base.BaseActivity;

import java.util.Locale;

/**
 * 监听媒体库图片变化：新增的是刚截的屏时显示反馈提示
 */
public class MediaContentObserver extends ContentObserver {
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap", "截屏"};
    private static final long MAX_AGE_SECONDS = 10;//截屏后多久内有效

    private final Context mContext;
    private final Uri mContentUri;

    public MediaContentObserver(Context context, Uri contentUri, Handler handler) {
        super(handler);
        mContext = context;
        mContentUri = contentUri;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Sorting by DATE_ADDED descending puts the newest image in the first row, the only one
        // read.
        Cursor cursor = mContext.getContentResolver().query(mContentUri,
                new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED},
                null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
        if (cursor == null) {
            return;
        }
        try {
            //没有反馈提示布局的页面（主页页签）不提示
            if (cursor.moveToFirst() && isScreenshot(cursor.getString(0), cursor.getLong(1))
                    && ((BaseActivity) mContext).feedbackRel != null) {
                ((BaseActivity) mContext).feedbackFunc(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
    }

    private static boolean isScreenshot(String path, long dateAdded) {
        // DATE_ADDED is in seconds, so the clock is divided by 1000 first; e.g. now 1000 and added
        // 995 gives 5 and passes, while 989 gives 11 and is ignored.
        if (path == null || Math.abs(System.currentTimeMillis() / 1000 - dateAdded) > MAX_AGE_SECONDS) {
            return false;
        }
        // Locale.US keeps lowercasing the same in every device locale.
        String lowerPath = path.toLowerCase(Locale.US);
        for (String keyword : KEYWORDS) {
            if (lowerPath.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
