/* Stand-in for the com.hjq:toast library: only the members this app calls. */
package com.hjq.toast;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {

    private static Context sContext;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sContext = application.getApplicationContext();
    }

    /**
     * Unlike the library, this must run on a Looper thread.
     */
    public static void show(CharSequence text) {
        Toast.makeText(sContext, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        Toast.makeText(sContext, resId, Toast.LENGTH_SHORT).show();
    }
}
