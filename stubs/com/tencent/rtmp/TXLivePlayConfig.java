// Stand-in for LiteAV SDK's TXLivePlayConfig (the served AAR's classes need native libraries that
// cannot load here): the cache settings are accepted; the stand-in player buffers nothing.
package com.tencent.rtmp;

public class TXLivePlayConfig {
    /**
     * These cache settings are ignored in this stub, unlike LiteAV, whose player applies them to
     * its cache.
     */
    public void setAutoAdjustCacheTime(boolean auto) {
    }

    public void setCacheTime(float seconds) {
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
    }
}
