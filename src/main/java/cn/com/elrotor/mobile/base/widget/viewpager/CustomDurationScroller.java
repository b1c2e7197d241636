/*
 * Scroller whose scroll length ignores the caller's duration and uses a configurable fixed time in
 * milliseconds instead.
 */
package cn.com.elrotor.mobile.base.widget.viewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class CustomDurationScroller extends Scroller {
    private double scrollFactor = 1;
    private int scrollSpeed = 150;
    private final int scrollUnit = 200;

    public CustomDurationScroller(Context context) {
        super(context);
    }

    public CustomDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDurationFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
        // The time is the factor times the 200 ms unit; for example, a factor of 1.5 gives (int)
        // 300.0 = 300 ms.
        scrollSpeed = (int) (scrollFactor * scrollUnit);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The passed duration is replaced, so every scroll lasts scrollSpeed. Until a factor is
        // set that is 150 ms.
        super.startScroll(startX, startY, dx, dy, scrollSpeed);
    }
}
