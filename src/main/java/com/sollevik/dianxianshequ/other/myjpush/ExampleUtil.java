/*
 * Tests whether a string is null or whitespace only, e.g. "  " counts as empty.
 */
package com.sollevik.dianxianshequ.other.myjpush;

public class ExampleUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
