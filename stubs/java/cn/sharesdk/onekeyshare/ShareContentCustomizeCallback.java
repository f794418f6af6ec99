// Stand-in for OnekeyShare's ShareContentCustomizeCallback: rewrites the share for the picked platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
