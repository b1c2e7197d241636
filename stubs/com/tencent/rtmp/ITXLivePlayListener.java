// Stand-in for LiteAV SDK's ITXLivePlayListener (the served AAR's classes need native libraries
// that cannot load here): what a TXLivePlayer reports to its player view.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    /**
     * The TXLivePlayer of this stub never calls this, unlike LiteAV's player, which reports
     * network status while playing.
     */
    void onNetStatus(Bundle status);
}
