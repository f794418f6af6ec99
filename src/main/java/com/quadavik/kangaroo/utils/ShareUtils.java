package com.quadavik.kangaroo.utils;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

/**
 * Singleton that sends share calls to WeChatUtil or QQUtil and keeps the latest IShareListener. It
 * is also the IUiListener passed to every QQ share.
 */
public class ShareUtils implements IUiListener {

    private IShareListener listener;

    private final int WET_CHAT = 0;
    private final int QQ = 1;
    private final int SINA_WEI_BO = 2;

    private static class SingletonHolder {
        private static final ShareUtils INSTANCE = new ShareUtils();
    }

    public static ShareUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 微信好友分享网页
     * @param listener
     */
    public void shareWebToWeChat(Context context, String url, String title, String description, String imageUrl, IShareListener listener) {
        // Each share method overwrites listener, so only the most recent caller receives Success
        // or Fail; the result clears it.
        this.listener = listener;
        // Registration runs again on every share, not once.
        WeChatUtil.regToWeChat(context);
        // The only difference from shareWebToWeChatZone is the last argument: 0 (WET_CHAT) here, 1
        // there. The text shares follow the same rule.
        WeChatUtil.ShareWeb(url, title, description, imageUrl, WET_CHAT);
    }

    /**
     * 微信朋友圈分享网页
     * @param listener
     */
    public void shareWebToWeChatZone(Context context, String url, String title, String description, String imageUrl, IShareListener listener) {
        this.listener = listener;
        WeChatUtil.regToWeChat(context);
        WeChatUtil.ShareWeb(url, title, description, imageUrl, 1);
    }


    /**
     * 微信好友分享文本
     * @param listener
     */
    public void shareTextToWeChat(Context context, String text, IShareListener listener) {
        this.listener = listener;
        WeChatUtil.regToWeChat(context);
        WeChatUtil.shareText(text, WET_CHAT);

    }

    /**
     * 微信朋友圈分享文本
     * @param listener
     */
    public void shareTxtToWeChatZone(Context context, String text, IShareListener listener) {
        this.listener = listener;
        WeChatUtil.regToWeChat(context);
        WeChatUtil.shareText(text, 1);
    }

    /**
     * 分享URL到手机QQ
     * @Param context
     * @Param title         分享标题
     * @Param summary       分享消息摘要
     * @Param url           分享url链接
     * @Param image_url     图片地址
     * @Param app_name      应用名
     * @Param listener      QQ分享回调
     */
    public void shareWebToQQ(Context context, String title, String summary, String url, String image_url, String app_name, IShareListener listener) {
        this.listener = listener;
        QQUtil.regToQQ(context);
        // context must be an Activity; any other Context makes this cast throw ClassCastException.
        QQUtil.shareWebToQQ((Activity) context, title, summary, url, image_url, app_name, this);
    }

    /**
     * 分享应用到手机QQ
     * @Param title     应用标题
     * @Param summary   应用描述
     * @Param image_url 图片地址
     * @Param app_name  应用名称
     * @Param listener  QQ分享回调
     */
    public void shareAppToQQ(Context context, Activity activity, String title, String summary, String image_url, String app_name, IShareListener listener) {
        // Unlike shareWebToQQ, this takes the registration context and the sharing activity
        // separately.
        this.listener = listener;
        QQUtil.regToQQ(context);
        QQUtil.shareAppToQQ(activity, title, summary, image_url, app_name, this);
    }

    /**
     * 分享URL到QQ空间
     * @Param title         分享标题
     * @Param summary       分享摘要
     * @Param targetUrl     需要跳转的链接
     * @Param imageUrlList  预览图地址列表
     * @Param listener      QQ分享回调
     */
    public void shareToQQZone(Context context, Activity activity, String title, String summary, String targetUrl, ArrayList<String> imageUrlList, IShareListener listener) {
        this.listener = listener;
        QQUtil.regToQQ(context);
        QQUtil.shareToQQZone(activity, title, summary, targetUrl, imageUrlList, this);
    }


    /**
     * Success and Fail drop the result while no listener is stored, and clear it once delivered.
     */
    public void Success(int platform, Activity activity) {
        if (listener != null) {
            listener.success(platform, activity);
            listener = null;
        }
    }

    public void Fail(int platform, String errorMessage, Activity activity) {
        if (listener != null) {
            listener.fail(platform, errorMessage, activity);
            listener = null;
        }
    }

    @Override
    public void onComplete(Object o) {
    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }


}
