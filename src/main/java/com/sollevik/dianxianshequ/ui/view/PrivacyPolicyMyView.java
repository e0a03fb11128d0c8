package com.sollevik.dianxianshequ.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sollevik.dianxianshequ.R;

/**
 * The privacy consent dialog's view; the last one built is kept in CustomView.
 */
public class PrivacyPolicyMyView {
    public static View CustomView;

    public static AlertDialog.Builder myBuilder(Context context) {
        CustomView = LayoutInflater.from(context).inflate(R.layout.privacypolicy, null);
        return new AlertDialog.Builder(context).setView(CustomView).setCancelable(false);
    }
}
