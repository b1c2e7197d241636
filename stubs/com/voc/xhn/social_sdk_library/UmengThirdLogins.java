// Stand-in for the social_sdk_library's UmengThirdLogins (not served by any registry): platform
// profiles cannot be read in this build, so both look-ups end in the callback's failure method,
// unless UmengLogins.setAccount has set the platform's account: then they hand back its openid,
// name and picture.
package com.voc.xhn.social_sdk_library;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.UUID;

public class UmengThirdLogins {

    private static String unavailable(SHARE_MEDIA platform) {
        return (platform == null ? "第三方" : platform.name()) + " 登录不可用";
    }

    /** Reports through onSuccess (with a new access token for this look-up) or onFailure. */
    public static void getUserInfo(Activity activity, SHARE_MEDIA platform, ThirdLoginCallback callback) {
        String[] account = UmengLogins.account(platform);
        if (callback == null) {
            return;
        }
        if (account == null) {
            callback.onFailure(unavailable(platform));
        } else {
            callback.onSuccess(account[0], UUID.randomUUID().toString(), account[1], account[2]);
        }
    }

    /**
     * Reports through onLoginSuccess or onLoginFailure. The stand-in knows one id per account, so
     * the union id handed back is the openid.
     */
    public static void getPlatformInfo(Activity activity, SHARE_MEDIA platform, ThirdLoginCallback callback) {
        String[] account = UmengLogins.account(platform);
        if (callback == null) {
            return;
        }
        if (account == null) {
            callback.onLoginFailure(unavailable(platform));
        } else {
            callback.onLoginSuccess(account[0], account[1], account[2], account[0]);
        }
    }
}
