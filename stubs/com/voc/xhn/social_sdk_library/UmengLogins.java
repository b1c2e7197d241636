// Stand-in for the social_sdk_library's UmengLogins (not served by any registry): third-party
// sign-in is not available in this build, so every authorization ends in the listener's onError,
// unless a test or the start has set the platform account to hand back with setAccount.
package com.voc.xhn.social_sdk_library;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class UmengLogins {
    /** Action number reported for an authorization. */
    public static final int ACTION_AUTHORIZE = 0;

    /** The accounts set by setAccount: platform -> {openid, name, picture}. */
    private static final Map<SHARE_MEDIA, String[]> ACCOUNTS = new EnumMap<>(SHARE_MEDIA.class);

    /**
     * Not in the library: sets the account that sign-in with the platform hands back, as a test or
     * the start chooses; a null openId makes the platform refuse again.
     */
    public static synchronized void setAccount(SHARE_MEDIA platform, String openId, String name, String picture) {
        if (openId == null) {
            ACCOUNTS.remove(platform);
        } else {
            ACCOUNTS.put(platform, new String[]{openId, name, picture});
        }
    }

    /** The account set for the platform, or null. */
    static synchronized String[] account(SHARE_MEDIA platform) {
        return platform == null ? null : ACCOUNTS.get(platform);
    }

    public static void authorize(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        String[] account = account(platform);
        if (account == null) {
            listener.onError(platform, ACTION_AUTHORIZE, new UnavailableException(platform));
        } else {
            listener.onComplete(platform, ACTION_AUTHORIZE, Collections.singletonMap("openid", account[0]));
        }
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
