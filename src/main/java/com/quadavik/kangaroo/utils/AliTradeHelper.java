package com.quadavik.kangaroo.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.utils.ToastUtils;

/**
 * Opens Taobao goods pages (by item id or by link) as VIEW intents from the given activity.
 */
public class AliTradeHelper {
    private static final String ITEM_URL = "https://item.taobao.com/item.htm?id=";
    private Activity activity;

    public AliTradeHelper(Activity activity) {
        this.activity = activity;
    }

    public void showItemDetailPage(String itemId) {
        showItemURLPage(ITEM_URL + itemId);
    }

    public void showItemURLPage(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShortToast("链接无效");
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
