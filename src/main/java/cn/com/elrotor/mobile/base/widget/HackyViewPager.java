/*
 * A ViewPager whose touch intercept catches IllegalArgumentException from the base class and
 * answers false, instead of letting the exception end the touch dispatch.
 */
package cn.com.elrotor.mobile.base.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for zoomable photos: a multi-touch gesture on a PhotoView can make ViewPager's
 * intercept throw "pointerIndex out of range"; that event is then simply not intercepted.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Not intercepting leaves the gesture with the child, such as a photo being pinched.
            return false;
        }
    }
}
