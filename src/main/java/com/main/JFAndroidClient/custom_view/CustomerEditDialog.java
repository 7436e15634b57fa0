/*
 * Alert dialog that also reveals the input box in dialog_custom and returns its text; it is always
 * cancelable, and only touch-outside cancelling is left to the caller.
 */
package com.main.JFAndroidClient.custom_view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.main.JFAndroidClient.R;

/**
 * 带一个输入框的弹窗，创建即显示
 */
public class CustomerEditDialog extends CustomerAlertDialog {
    private EditText editText;

    public CustomerEditDialog(Context context, boolean canceledOnTouchOutside, OnCancelListener cancelListener) {
        super(context, canceledOnTouchOutside, true, cancelListener);
        editText = (EditText) findViewById(R.id.dialog_edit);
        editText.setVisibility(View.VISIBLE);
    }

    public String getEditText() {
        // Returns an empty string when nothing has been typed.
        return editText.getText().toString();
    }
}
