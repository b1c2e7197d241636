/*
 * Holds process-wide network flags and builds two key strings from the Base64-decoded app code.
 * buildCacheKey supplies the start of the User-Agent that RequestInterceptor sends.
 */
package cn.com.elrotor.mobile.network;

import android.text.TextUtils;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.network.xhn.XhnAPI;
import cn.com.elrotor.mobile.network.xhncloud.XhnCloudAPI;

public class Config {

    public static boolean debugEnabled;
    public static boolean allowNoNetwork;
    public static boolean logEnabled = true;
    /** Video controls locked (VideoPlayer's lock button); shared by every player in the process. */
    public static boolean videoLocked;
    public static String buildCacheKey(String versionDate){
        String key = Network.decodeBase64(XhnAPI.xhnAppCode) + "-";
        // The blankValue segment is included only when it is non-empty and sIsXinhunan is false.
        // For example, parts "code", "v" and "2.0" give "code-v-2.0-", or "code-2.0-" without the
        // segment.
        if (!TextUtils.isEmpty(XhnCloudAPI.blankValue) && !BaseApplication.sIsXinhunan) {
            key = key + XhnCloudAPI.blankValue + "-";
        }
        return key + versionDate + "-";
    }

    public static String buildSignKey(String url) {
        // Joins a fixed prefix, the URL and the decoded app code with no separators.
        return "321" + url + Network.decodeBase64(XhnAPI.xhnAppCode);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
