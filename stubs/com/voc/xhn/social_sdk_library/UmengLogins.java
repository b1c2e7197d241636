// Stand-in for the social_sdk_library's UmengLogins (not served by any registry): third-party
// sign-in is not available in this build, so every authorization ends in the listener's onError.
package com.voc.xhn.social_sdk_library;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UmengLogins {
    /** Action number reported for an authorization. */
    public static final int ACTION_AUTHORIZE = 0;

    public static void authorize(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        listener.onError(platform, ACTION_AUTHORIZE, new UnavailableException(platform));
    }

    /** Error handed to onError; its text is what callers show to the user. */
    static final class UnavailableException extends Exception {
        UnavailableException(SHARE_MEDIA platform) {
            super((platform == null ? "第三方" : platform.name()) + " 登录不可用");
        }

        @Override
        public String toString() {
            return getMessage();
        }
    }
}
