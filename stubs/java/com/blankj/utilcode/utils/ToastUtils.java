// Stand-in for blankj utilcode's ToastUtils: shows real short Toasts with the application context.
package com.blankj.utilcode.utils;

import android.widget.Toast;

import com.quadavik.kangaroo.base.MyApplication;

public class ToastUtils {
    private ToastUtils() {
    }

    public static void showShortToast(CharSequence text) {
        Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
