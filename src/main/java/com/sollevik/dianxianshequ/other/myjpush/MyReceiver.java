/*
 * Forwards push custom messages to the main screen over a local broadcast, but only while
 * MainActivity.isForeground is set; any other action, and any message arriving in the background,
 * is dropped.
 */
package com.sollevik.dianxianshequ.other.myjpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.sollevik.dianxianshequ.ui.activity.MainActivity;

/**
 * Receives push messages; while the main screen is in front, hands them on to it.
 */
public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && MainActivity.isForeground) {
            Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
            msgIntent.putExtra(MainActivity.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            String extras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            // Blank or missing extras are left out entirely, so the receiver must treat an absent
            // KEY_EXTRAS as no extras.
            if (!ExampleUtil.isEmpty(extras)) {
                msgIntent.putExtra(MainActivity.KEY_EXTRAS, extras);
            }
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }
}
