package com.quadavik.kangaroo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.blankj.utilcode.utils.ToastUtils;

public class CommonUtils {

    /**
     * Shakes the view sideways to point at a field that failed its check.
     */
    public static void setShakeAnimation(View view) {
        TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
        animation.setInterpolator(new CycleInterpolator(5));
        animation.setDuration(1000);
        view.startAnimation(animation);
    }

    /**
     * Opens the QQ app on the group with this key; false when QQ cannot take the request.
     */
    public static boolean joinQQGroup(Context context, String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtils.showShortToast("未安装手机QQ或安装的版本不支持");
            return false;
        }
    }
}
