package com.sollevik.dianxianshequ.util;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The height that keeps the ratio h:w at the given width.
     */
    public static int aheight(int h, int w, int width) {
        // Multiplies before dividing so the integer division loses less: width 1080 with h = 9, w
        // = 16 gives 607.
        return width * h / w;
    }
}
