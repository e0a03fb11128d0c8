package com.sollevik.dianxianshequ.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sollevik.dianxianshequ.R;

/**
 * The login prompt: a dialog whose view (kept in CustomView) offers the account login.
 */
public class LoginMyView {
    public static View CustomView;

    public static AlertDialog.Builder myBuilder(Context context) {
        // Each call replaces CustomView, so it refers only to the view of the most recently built
        // dialog.
        CustomView = LayoutInflater.from(context).inflate(R.layout.dialog_login, null);
        return new AlertDialog.Builder(context).setView(CustomView);
    }
}
