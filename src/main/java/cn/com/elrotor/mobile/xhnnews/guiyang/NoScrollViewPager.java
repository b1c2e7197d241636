/*
 * A ViewPager that can be switched so swipes do nothing. While noScroll is set, both touch
 * handling and interception return false, so gestures go to child views such as a web view. The
 * one-argument setCurrentItem always animates.
 */
package cn.com.elrotor.mobile.xhnnews.guiyang;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {


    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs){
        super(context, attrs);

    }
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override

    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override

    public boolean onTouchEvent(MotionEvent arg0) {

        // Returning false refuses the gesture, so the pager never starts a drag.
        if (noScroll){
            return false;
        } else {

            return super.onTouchEvent(arg0);
        }
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if (noScroll){
            // Not intercepting leaves the whole gesture with the child under the finger.
            return false;
        } else {

            return super.onInterceptTouchEvent(arg0);
        }

    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Always animated, unlike the base ViewPager's one-argument form.
        super.setCurrentItem(item, true);
    }
}
