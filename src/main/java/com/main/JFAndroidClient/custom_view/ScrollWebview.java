/*
 * WebView that reports each scroll to one listener, first saying whether the page sits at its top
 * or within one pixel of its bottom.
 */
package com.main.JFAndroidClient.custom_view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 可监听滚动的webview：到顶、到底及每次滚动
 */
public class ScrollWebview extends WebView {
    private OnScrollChangeListener mOnScrollChangeListener;

    public ScrollWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener == null) {
            return;
        }
        // Content height times getScale gives the content height in screen pixels; e.g. 2000 × 1.5
        // = 3000, so with a 1000-pixel-tall view the end is reported once scrollY reaches 1999.
        float webBottom = getContentHeight() * getScale();
        // The top check wins, so a page shorter than the view reports only onPageTop.
        if (getWebScrollY() == 0) {
            mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else if (webBottom - (getHeight() + getWebScrollY()) <= 1) {
            mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        }
        mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
