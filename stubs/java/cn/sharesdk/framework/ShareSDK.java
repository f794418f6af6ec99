// Stand-in for ShareSDK's entry point: the share service needs no start-up here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    private ShareSDK() {
    }

    public static void initSDK(Context context) {
    }
}
