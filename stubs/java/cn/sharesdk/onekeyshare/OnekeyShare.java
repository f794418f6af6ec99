// Stand-in for ShareSDK's OnekeyShare: collects the share content, lets the user pick a platform from a list dialog,
// lets the customize callback rewrite the content for it, and reports the share as completed to the callback.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private static final String[] NAMES = {"QQ", "QZone", "Wechat", "WechatMoments", "SinaWeibo"};
    private static final String[] LABELS = {"QQ好友", "QQ空间", "微信好友", "微信朋友圈", "新浪微博"};
    private final HashMap<String, Object> content = new HashMap<>();
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
        // Only recorded in the content map, and also passed to the callback's result, so it
        // changes nothing here; in ShareSDK's OnekeyShare it makes authorization use the web page
        // instead of the platform's client app.
        content.put("disableSSO", true);
    }

    public void setTitle(String title) {
        content.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        content.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        content.put("text", text);
    }

    public void setUrl(String url) {
        content.put("url", url);
    }

    public void setComment(String comment) {
        content.put("comment", comment);
    }

    public void setSite(String site) {
        content.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        content.put("siteUrl", siteUrl);
    }

    public void setImageUrl(String imageUrl) {
        content.put("imageUrl", imageUrl);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        new AlertDialog.Builder(context).setTitle("分享到").setItems(LABELS, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                share(new Platform(NAMES[which]));
            }
        }).show();
    }

    private void share(Platform platform) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle((String) content.get("title"));
        params.setTitleUrl((String) content.get("titleUrl"));
        params.setText((String) content.get("text"));
        params.setUrl((String) content.get("url"));
        if (customizeCallback != null) customizeCallback.onShare(platform, params);
        HashMap<String, Object> res = new HashMap<>(content);
        res.put("title", params.getTitle());
        res.put("titleUrl", params.getTitleUrl());
        res.put("text", params.getText());
        res.put("url", params.getUrl());
        // Any picked platform is reported as completed, with no share sent anywhere; the real
        // OnekeyShare performs the share and can report onError or onCancel instead.
        if (callback != null) callback.onComplete(platform, Platform.ACTION_SHARE, res);
    }
}
