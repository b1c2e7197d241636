// Stand-in for the social_sdk_library's UmengThirdLogins (not served by any registry): platform
// profiles cannot be read in this build, so both look-ups end in the callback's failure method.
package com.voc.xhn.social_sdk_library;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UmengThirdLogins {

    private static String unavailable(SHARE_MEDIA platform) {
        return (platform == null ? "第三方" : platform.name()) + " 登录不可用";
    }

    /** Reports through onFailure. */
    public static void getUserInfo(Activity activity, SHARE_MEDIA platform, ThirdLoginCallback callback) {
        if (callback != null) {
            callback.onFailure(unavailable(platform));
        }
    }

    /** Reports through onLoginFailure. */
    public static void getPlatformInfo(Activity activity, SHARE_MEDIA platform, ThirdLoginCallback callback) {
        if (callback != null) {
            callback.onLoginFailure(unavailable(platform));
        }
    }
}
