/*
 * Holds the cloud backend's root addresses and builds its request parameters. getBaseParams gives
 * the appid and a fixed api version, and getCommonParams adds the stored session token. appIdValue
 * and blankValue are static and mutable and are written by Network.init. XhnAPI also reads
 * appIdValue, so both backends send the same appid, and parameters built before that init carry a
 * null appid.
 */
package cn.com.elrotor.mobile.network.xhncloud;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;

import java.util.HashMap;
import java.util.Map;

/**
 * Addresses and request parameters of the Xhn cloud backend. Each get*Params call returns a new
 * HashMap that the caller fills further.
 */
public class XhnCloudAPI {
    /** The app_ua_key resource, set by Network.init. */
    public static String blankValue;
    /** The appid resource, set by Network.init. */
    public static String appIdValue;

    /** Root of the cloud api (news/getlist, app/getAllMenu, wen/..., area/...). */
    public static final String apiRootUrl = "https://api.newsapp.example/api/";
    /** Root of the backup cloud service (portal/special/people). */
    public static final String cloudBaseUrl = "https://cloud.news.example/api/";
    /** Root of the customized special pages' data. */
    public static final String specialApiUrl = "https://cloud.example/api/";
    /** Page of one wenzheng item; "[wid]" is replaced by its id. */
    public static final String wenContentUrl = apiRootUrl + "wen/content?wid=[wid]";
    /** Feedback page. */
    public static final String qrsysUrl = "https://qrsys.newsapp.example/";
    /** Home page of the cloud platform. */
    public static final String legacyIndexUrl = "https://cloud.news.example/";

    /**
     * What every cloud request sends: appid and api version.
     */
    public static Map<String, String> getBaseParams() {
        // A fresh map per call, so keys a caller adds stay in that one request.
        Map<String, String> params = new HashMap<>();
        params.put("appid", appIdValue);
        // A fixed api version, unlike XhnAPI, which sends the app's version under the same key.
        params.put("version", "1");
        return params;
    }

    /**
     * The base parameters plus the signed-in user's session token (empty when logged out).
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> params = getBaseParams();
        // Read from stored user info on each call, so the latest login state is sent.
        params.put("oauth_token", SharedPreferencesTools.getUserInfo(BaseApplication.INSTANCE, "oauth_token"));
        return params;
    }
}
