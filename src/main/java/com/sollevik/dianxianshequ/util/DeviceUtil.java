/*
 * Reads the device's ANDROID_ID setting through the content resolver of the context it holds;
 * getInstance returns a new instance on every call.
 */
package com.sollevik.dianxianshequ.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {
    private final Context context;

    private DeviceUtil(Context context) {
        this.context = context;
    }

    public static DeviceUtil getInstance(Context context, Activity activity) {
        return new DeviceUtil(context);
    }

    /**
     * The device's ANDROID_ID.
     */
    public String getAppId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
