/*
 * Dialog built from R.layout.dialog_custom and shown as soon as it is constructed; callers then
 * fill the title and two buttons through the setters, which update the views already on screen.
 */
package com.main.JFAndroidClient.custom_view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.main.JFAndroidClient.R;

/**
 * 带标题和两个按钮的弹窗，创建即显示
 */
public class CustomerAlertDialog extends Dialog {
    private TextView titleView;
    private Button positiveButton, negativeButton;

    public CustomerAlertDialog(Context context, boolean canceledOnTouchOutside, boolean cancelable, OnCancelListener cancelListener) {
        super(context);
        // Must come before setContentView, or Android throws; it drops the window title so only
        // the layout's own title shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        titleView = (TextView) findViewById(R.id.dialog_title);
        positiveButton = (Button) findViewById(R.id.dialog_positive);
        negativeButton = (Button) findViewById(R.id.dialog_negative);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setOnCancelListener(cancelListener);
        show();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes into the layout's TextView rather than the window title, which was turned off in
        // the constructor.
        titleView.setText(title);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
    }
}
