/*
 * Builds one AlertDialog in the constructor, with the title, the message, a confirm button that
 * runs the given listener and a cancel button. show and finishdialog then act on that same dialog.
 */
package com.sollevik.dianxianshequ.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sollevik.dianxianshequ.R;

/**
 * A question with confirm and cancel buttons; confirm runs the listener.
 */
public class MyConfirmDialog {
    private final AlertDialog dialog;

    public MyConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener onConfirm) {
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.confirm, onConfirm)
                .setNegativeButton(R.string.search_cancle, null).create();
    }

    public void show() {
        dialog.show();
    }

    public void finishdialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
