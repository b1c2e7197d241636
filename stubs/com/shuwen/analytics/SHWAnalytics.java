// Stand-in for Shuwen analytics' SHWAnalytics (not served by any registry): initialisation is
// accepted and the configuration kept, but no events are collected or sent.
package com.shuwen.analytics;

import android.app.Application;

public class SHWAnalytics {
    private static SHWAnalyticsConfig config;

    public static void init(Application application, SHWAnalyticsConfig config) {
        SHWAnalytics.config = config;
    }
}
