// Stand-in for Alibaba Baichuan's AlibcTradeSDK: the trade pages open as VIEW intents (utils.AliTradeHelper), so the
// SDK holds nothing to release.
package com.alibaba.baichuan.android.trade;

public class AlibcTradeSDK {
    private AlibcTradeSDK() {
    }

    public static void destory() {
    }
}
