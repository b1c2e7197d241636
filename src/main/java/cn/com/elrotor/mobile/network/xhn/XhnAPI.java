/*
 * Builds the query parameters and headers that requests to the Xhn backend carry, and holds its
 * root addresses. getBaseParams starts every set, and getCommonParams adds the stored session
 * token. The two signed variants pass one of those sets through sign, which stamps the current
 * time and a hash over scope plus that time. The appid comes from XhnCloudAPI.appIdValue, so it is
 * only filled once that field has been set. Every call builds a fresh map, so callers can add
 * their own keys (such as "action") without touching other requests.
 */
package cn.com.elrotor.mobile.network.xhn;

import android.os.Build;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.util.MD5Tools;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.network.Config;
import cn.com.elrotor.mobile.network.xhncloud.XhnCloudAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * Addresses and request parameters of the Xhn backend. Each get*Params call returns a new map
 * that the caller fills further.
 */
public class XhnAPI {
    /** Root of wxhnpush.php (the "action" parameter picks the operation) and bbsapi/*.php. */
    public static final String mobileAppUrl = "https://mobileapp.newsapp.example/";
    /** Root of the REST paths: comment/..., news/..., huati/..., upload. */
    public static final String xhnApiUrl = "https://xhnapi.newsapp.example/";
    /** Page that the e-paper tab's second web view reloads. */
    public static final String xhnServerUrl = "https://xhnserver.newsapp.example/";
    /** Base64 of the app code put in front of the User-Agent and into sign keys (a placeholder). */
    public static final String xhnAppCode = "QVBQX0NPREVfUExBQ0VIT0xERVI=";
    /** Base64 of the xiangwen notice page: https://ts.newsapp.example/notice.html */
    public static final String encodedXwUrl = "aHR0cHM6Ly90cy5uZXdzYXBwLmV4YW1wbGUvbm90aWNlLmh0bWw=";
    /** Base64 of the feedback page: https://feedback.newsapp.example/ */
    public static final String feedbackUrl = "aHR0cHM6Ly9mZWVkYmFjay5uZXdzYXBwLmV4YW1wbGUv";
    /** Items per page of the paged lists. */
    public static final int pageSize = 20;
    /** Pages count from 0. */
    public static final int startPage = 0;

    /**
     * What every Xhn request sends: appid, platform ("mt") and app version.
     */
    public static Map<String, String> getBaseParams() {
        Map<String, String> params = new HashMap<>();
        // Read at call time from the cloud class's static field; before that field is set, the map
        // holds a null appid.
        params.put("appid", XhnCloudAPI.appIdValue);
        params.put("mt", "android");
        // This is the app's own version from Tools.getVersion, unlike the fixed api version "1"
        // that the cloud parameters send under the same key.
        params.put("version", Tools.getVersion());
        return params;
    }

    /**
     * The base parameters plus the signed-in user's session token (empty when logged out).
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> params = getBaseParams();
        // Looked up on every call, so a login or logout takes effect on the next request built.
        params.put("oauth_token", SharedPreferencesTools.getUserInfo(BaseApplication.INSTANCE, "oauth_token"));
        return params;
    }

    /**
     * Parameters of the ts api.php service: app name, app token and api version.
     */
    public static Map<String, String> getTokenParams() {
        // Builds its own map instead of starting from getBaseParams, so these requests carry no
        // appid, platform or user token.
        Map<String, String> params = new HashMap<>();
        params.put("act", "xhn");
        params.put("token", "APP_TOKEN_PLACEHOLDER");
        params.put("version", "3");
        return params;
    }

    /**
     * The common parameters signed for the REST scope ("news", "comment", "upload").
     */
    public static Map<String, String> getSignedParams(String scope) {
        // The token is added before signing, but the sign covers only scope and time, not the
        // other parameters.
        return sign(getCommonParams(), scope);
    }

    /**
     * The base parameters, without the user, signed for the REST scope ("huati").
     */
    public static Map<String, String> getParams(String scope) {
        // The same signing without oauth_token, for requests that do not depend on who is logged
        // in.
        return sign(getBaseParams(), scope);
    }

    /**
     * Adds the time in seconds and sign = MD5 of the sign key of scope + time.
     */
    private static Map<String, String> sign(Map<String, String> params, String scope) {
        // Whole seconds by integer division: 1234567 ms becomes "1234".
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        params.put("time", time);
        // The same time string goes into both the "time" parameter and the hashed key, so the
        // server can rebuild the sign from what it receives. For example, scope "news" at time
        // "1234" hashes the key built from "news1234". The given map is changed in place and
        // returned.
        params.put("sign", MD5Tools.getMD5StrFull(Config.buildSignKey(scope + time)));
        return params;
    }

    /**
     * Headers of every request: appid and app version.
     */
    public static Map<String, String> getHeaders() {
        // The appid here is again the cloud class's static field, so headers and parameters always
        // agree.
        Map<String, String> headers = new HashMap<>();
        headers.put("appid", XhnCloudAPI.appIdValue);
        headers.put("version", Tools.getVersion());
        return headers;
    }

    /**
     * Headers naming the device: its id, platform and system version.
     */
    public static Map<String, String> getDeviceHeaders() {
        // Build.VERSION.RELEASE is the user-visible Android version string, such as "9".
        Map<String, String> headers = new HashMap<>();
        headers.put("udid", Tools.getDeviceId());
        headers.put("os", "android");
        headers.put("osversion", Build.VERSION.RELEASE);
        return headers;
    }
}
