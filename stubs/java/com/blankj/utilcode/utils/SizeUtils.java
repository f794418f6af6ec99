// Stand-in for blankj utilcode's SizeUtils: dp to px with the screen density.
package com.blankj.utilcode.utils;

import com.quadavik.kangaroo.base.MyApplication;

public class SizeUtils {
    private SizeUtils() {
    }

    public static int dp2px(float dpValue) {
        float density = MyApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
