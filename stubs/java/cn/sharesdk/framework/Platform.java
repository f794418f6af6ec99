// Stand-in for ShareSDK's Platform: a share target known by its name (QQ, QZone, Wechat, WechatMoments, SinaWeibo),
// and the parameters of one share.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

/**
 * ShareSDK's Platform is abstract, with a subclass per share target; this stub is a plain class
 * that only holds the name.
 */
public class Platform {
    public static final int ACTION_SHARE = 9;
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static class ShareParams {
        private String title, titleUrl, text, url;
        private Bitmap imageData;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        public Bitmap getImageData() {
            return imageData;
        }
    }
}
