// Stand-in for the social_sdk_library's ThirdLoginCallback (not served by any registry): the
// result of reading a platform profile. Callers implement either the onSuccess/onFailure pair
// (used by UmengThirdLogins.getUserInfo) or the onLoginSuccess/onLoginFailure pair (used by
// UmengThirdLogins.getPlatformInfo); the others stay empty.
package com.voc.xhn.social_sdk_library;

public abstract class ThirdLoginCallback {

    public void onSuccess(String openId, String accessToken, String userName, String profileImageUrl) {
    }

    public void onFailure(String message) {
    }

    public void onLoginSuccess(String openId, String nickname, String icon, String unionId) {
    }

    public void onLoginFailure(String message) {
    }
}
