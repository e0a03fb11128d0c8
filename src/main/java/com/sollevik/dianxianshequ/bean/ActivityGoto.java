package com.sollevik.dianxianshequ.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sollevik.dianxianshequ.activity.PrivacyAgreementActivity;
import com.sollevik.dianxianshequ.ui.activity.SearchActivity;

/**
 * Opens the screen a style names: "13" the search screen; "31" user agreement, "32" privacy
 * policy, "33" both, on the agreement page started for result with the style as request code.
 */
public class ActivityGoto {
    /**
     * Any other style opens nothing.
     */
    public static void style(Context context, String style, String title, String extra) {
        Intent intent = new Intent();
        if ("13".equals(style)) {
            intent.setClass(context, SearchActivity.class);
            intent.putExtra("categorygtitle", title);
            context.startActivity(intent);
        } else if ("31".equals(style) || "32".equals(style) || "33".equals(style)) {
            // The request code is the style number, 31 to 33, so onActivityResult can tell the
            // pages apart; context must be an Activity here.
            intent.setClass(context, PrivacyAgreementActivity.class);
            intent.putExtra("style", style);
            intent.putExtra("KEY", title);
            ((Activity) context).startActivityForResult(intent, Integer.parseInt(style));
        }
    }
}
