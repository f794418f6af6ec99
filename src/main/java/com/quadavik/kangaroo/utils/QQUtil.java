package com.quadavik.kangaroo.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * QQ分享
 */
public class QQUtil {

    /**
     * Shared by every share method below, and null until regToQQ has run, so regToQQ must be
     * called first.
     */
    private static Tencent mTencent;

    @SuppressWarnings("SpellCheckingInspection")
    static void regToQQ(Context context) {
        mTencent = Tencent.createInstance("", context);
    }

    /**
     * 分享URL到手机QQ
     *
     * @param activity
     * @param title     分享标题
     * @param summary   分享消息摘要
     * @param url       分享url链接
     * @param image_url 图片地址
     * @param app_name  应用名
     * @param listener  QQ分享回调
     */
    public static void shareWebToQQ(Activity activity, String title, String summary, String url, String image_url, String app_name, IUiListener listener) {
        // req_type is 1 here and in shareToQQZone, and 6 in shareAppToQQ. Only this method also
        // sets targetUrl and cflag.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);// 标题
        params.putString("summary", summary);// 摘要
        params.putString("targetUrl", url);// 内容地址
        params.putString("imageUrl", image_url);// 网络图片地址
        params.putString("appName", app_name);// 应用名称
        params.putInt("cflag", 2);// 扩展标志
        mTencent.shareToQQ(activity, params, listener);
    }

    /**
     * 分享应用到手机QQ
     *
     * @param activity
     * @param title     应用标题
     * @param summary   应用描述
     * @param image_url 图片地址
     * @param app_name  应用名称
     * @param listener  QQ分享回调
     */
    public static void shareAppToQQ(Activity activity, String title, String summary, String image_url, String app_name, IUiListener listener) {
        // Unlike shareWebToQQ, no targetUrl or cflag is put into the bundle.
        final Bundle params = new Bundle();
        params.putInt("req_type", 6);
        params.putString("title", title);// 标题
        params.putString("summary", summary);// 摘要
        params.putString("imageUrl", image_url);// 网络图片地址
        params.putString("appName", app_name);// 应用名称
        mTencent.shareToQQ(activity, params, listener);
    }

    /**
     * 分享URL到QQ空间
     *
     * @param activity
     * @param title         分享标题
     * @param summary       分享摘要
     * @param targetUrl     需要跳转的链接
     * @param imageUrlList  预览图地址列表
     * @param listener      QQ分享回调
     */
    public static void shareToQQZone(Activity activity, String title, String summary, String targetUrl, ArrayList<String> imageUrlList, IUiListener listener) {
        // The imageUrl key holds a string list here rather than one string, and the bundle goes to
        // shareToQzone instead of shareToQQ.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putStringArrayList("imageUrl", imageUrlList);
        mTencent.shareToQzone(activity, params, listener);
    }

}
