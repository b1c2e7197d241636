// Stand-in for Baidu Map SDK's SDKInitializer (not served by any registry): keeps the
// application context (used by GeoCoder to reach android.location.Geocoder) and the coordinate
// type. No coordinates are converted: positions come from Android as they are.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    /** The context given to initialize, or null before it (for GeoCoder; not a Baidu member). */
    public static Context getContext() {
        return context;
    }
}
