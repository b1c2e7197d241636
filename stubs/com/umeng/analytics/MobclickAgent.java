// Stand-in for Umeng analytics 7.5.4's MobclickAgent (com.umeng.umsdk:analytics): the served jar
// runs on Umeng common, whose classes carry no stack map frames (built for dex), so the JVM refuses
// to load them. Pages and events are accepted and nothing is collected or sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    /**
     * Ignored here; in Umeng, false stops automatic page tracking by activity so that onPageStart
     * and onPageEnd mark the pages.
     */
    public static void openActivityDurationTrack(boolean track) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
    }
}
