// Stand-in for blankj utilcode's TimeUtils: the current time in milliseconds.
package com.blankj.utilcode.utils;

public class TimeUtils {
    private TimeUtils() {
    }

    public static long getNowTimeMills() {
        return System.currentTimeMillis();
    }
}
