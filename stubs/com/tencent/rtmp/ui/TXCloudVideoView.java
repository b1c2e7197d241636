// Stand-in for LiteAV SDK's TXCloudVideoView (the served AAR's classes need native libraries that
// cannot load here): the view a TXLivePlayer renders into, here a plain FrameLayout that nothing is
// drawn into and that has no log overlay to show or clear.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void disableLog(boolean disable) {
    }

    public void clearLog() {
    }

    /**
     * Releases nothing here, unlike LiteAV, which frees the view's rendering resources.
     */
    public void onDestroy() {
    }
}
