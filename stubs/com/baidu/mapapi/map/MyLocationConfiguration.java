// Stand-in for Baidu Map SDK's MyLocationConfiguration (not served by any registry): only the
// location display modes are named by the app.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL,
        FOLLOWING,
        COMPASS
    }
}
