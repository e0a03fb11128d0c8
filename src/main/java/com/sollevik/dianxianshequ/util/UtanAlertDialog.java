/*
 * Asks before logging out. Confirming clears the stored login through the application, then resets
 * the name and picture in the side menu header.
 */
package com.sollevik.dianxianshequ.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.application.MyApplication;

public class UtanAlertDialog {
    /**
     * Asks before logging out; on confirm the login info is cleared and the side menu's header
     * shows the logged-out state.
     */
    public static void showExitDialog(final Activity activity, final MyApplication appContext) {
        new MyConfirmDialog(activity, activity.getString(R.string.nav_exit), activity.getString(R.string.exit_message),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        appContext.cleanLoginInfo();
                        // Expects the activity to hold a NavigationView with id nav_view, whose
                        // first header view holds the name text and head_iv.
                        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
                        ((TextView) header.findViewById(R.id.home_sidebar_name_tv)).setText(R.string.nav_login);
                        ImageView headIv = (ImageView) header.findViewById(R.id.head_iv);
                        // Clearing through Glide cancels any load still under way and empties the
                        // image, so the old picture cannot come back; the default picture then
                        // goes on as the background.
                        Glide.with(activity).clear(headIv);
                        headIv.setBackgroundResource(R.mipmap.user_nopic);
                    }
                }).show();
    }
}
