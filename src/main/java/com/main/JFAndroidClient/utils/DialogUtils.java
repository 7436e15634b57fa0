/*
 * Shows a standard AlertDialog with title, message and two labelled buttons in one call.
 */
package com.main.JFAndroidClient.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认弹窗
 */
public class DialogUtils {

    public static void showDialog(Context context, String title, String message,
                                  String positive, DialogInterface.OnClickListener positiveListener,
                                  String negative, DialogInterface.OnClickListener negativeListener) {
        // Each button dismisses the dialog after its listener runs; a null listener only dismisses
        // it.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .show();
    }
}
