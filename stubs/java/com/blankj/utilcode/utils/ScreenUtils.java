// Stand-in for blankj utilcode's ScreenUtils: screen width in pixels.
package com.blankj.utilcode.utils;

import com.quadavik.kangaroo.base.MyApplication;

public class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth() {
        return MyApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }
}
