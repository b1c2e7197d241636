// Stand-in for LiteAV SDK's TXLiveBase (the served AAR's classes need native libraries that cannot
// load here): no SDK is loaded, so there is no SDK version.
package com.tencent.rtmp;

public class TXLiveBase {
    /**
     * Always null in this stub, unlike LiteAV, where it returns the loaded SDK's version string.
     */
    public static String getSDKVersionStr() {
        return null;
    }
}
