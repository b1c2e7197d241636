/*
 * A FrameLayout that intercepts every touch event, so its children never see one. The layout's own
 * onTouchEvent, with its click listener, handles the gesture.
 */
package cn.com.elrotor.mobile.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout whose children get no touch events: every touch is taken by the layout itself, so
 * its own click listener (and a dragging parent) handle it.
 */
public class UnTouchFrameLayout extends FrameLayout {

    public UnTouchFrameLayout(Context context) {
        super(context);
    }

    public UnTouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnTouchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting from the down event onward sends the whole gesture to this layout.
        return true;
    }
}
