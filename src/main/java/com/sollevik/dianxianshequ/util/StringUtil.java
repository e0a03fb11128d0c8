package com.sollevik.dianxianshequ.util;

public class StringUtil {
    /**
     * The number the text holds, or 0 when it holds none.
     */
    public static int toInt(String str) {
        try {
            // A null text throws inside the try and is caught, so null gives 0, while " 42 " gives
            // 42.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * The text cut to length characters, with suffix added where it was cut.
     */
    public static String getConvert3gpString(String str, int length, String suffix) {
        if (str == null || str.length() <= length) {
            return str;
        }
        // The result is length plus the suffix long: ("abcdef", 3, "...") gives "abc...".
        return str.substring(0, length) + suffix;
    }
}
