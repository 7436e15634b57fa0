/*
 * Renders a string as a tightly sized bitmap of white antialiased text.
 */
package com.main.JFAndroidClient.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 文字转图片
 */
public class BitmapUtil {

    /**
     * 白色文字画成图片，用于有色标题栏上的菜单按钮
     */
    public static Bitmap drawableTextOnWhiteBg(Context context, String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // Times scaledDensity, so 16 acts as 16sp and follows the user's font size.
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        // Height runs from ascent to descent; drawing at baseline -ascent puts the glyph tops at y
        // 0. The minimum of 1 stops createBitmap failing on empty text.
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
