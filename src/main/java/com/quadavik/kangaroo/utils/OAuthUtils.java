/*
 * Starts third-party login and sends the outcome to one stored callback, through a single shared
 * instance. postOAuth saves the listener and then starts the platform's login flow. Code that
 * receives the platform's result calls Success or Fail, and these forward it to the listener saved
 * most recently.
 */
package com.quadavik.kangaroo.utils;

public class OAuthUtils {

    /**
     * Each postOAuth call replaces this field, and it is never cleared, so every later result goes
     * to the last caller.
     */
    private IOAuthListener listener;

    private final int WET_CHAT = 0;
    private final int QQ = 1;
    private final int SINA_WEI_BO = 2;


    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation builds INSTANCE exactly once.
     */
    private static class SingletonHolder {
        private static final OAuthUtils INSTANCE = new OAuthUtils();
    }

    public static OAuthUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Platform 0 starts WeChatUtil.OAuth(). Any other value stores the listener but starts
     * nothing.
     */
    public void postOAuth(int platform, IOAuthListener listener) {
        this.listener = listener;
        switch (platform) {
            case WET_CHAT:
                WeChatUtil.OAuth();
                break;
        }

    }

    /**
     * Success and Fail do nothing while no listener has been stored.
     */
    public void Success(int platform) {
        if (listener != null) {
            listener.success(platform);
        }
    }

    public void Fail(int platform, String errorMessage) {
        if (listener != null) {
            listener.fail(platform, errorMessage);
        }
    }




}
