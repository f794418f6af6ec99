// Stand-in for blankj utilcode's StringUtils: null-safe emptiness and length.
package com.blankj.utilcode.utils;

public class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static int length(CharSequence s) {
        return s == null ? 0 : s.length();
    }
}
