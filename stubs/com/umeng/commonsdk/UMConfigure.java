// Stand-in for Umeng common 1.5.4's UMConfigure (com.umeng.umsdk:common): the served jar's classes
// carry no stack map frames (built for dex), so the JVM refuses to load them. Initialisation is
// recorded and nothing is sent to Umeng.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static boolean initialised;
    private static boolean log;

    /** Reads the app key and channel from the manifest's meta-data on a device; here only records the start. */
    public static void init(Context context, int deviceType, String pushSecret) {
        init(context, null, null, deviceType, pushSecret);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        // The key, channel, device type and secret are ignored in this stub; Umeng uses them to
        // start its SDK.
        initialised = context != null;
    }

    public static boolean getInitStatus() {
        return initialised;
    }

    public static void setLogEnabled(boolean enabled) {
        log = enabled;
    }

    public static boolean isDebugLog() {
        return log;
    }
}
