/*
 * A RecyclerView that neither intercepts nor consumes touch events. It cannot be scrolled by
 * dragging, and gestures it leaves unhandled pass up to its parent.
 */
package cn.com.elrotor.mobile.common.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView nested in a list item: it never scrolls itself, so drags go to the outer list,
 * while taps still reach its item views.
 */
public class ScrollDisabledRecyclerView extends RecyclerView {

    public ScrollDisabledRecyclerView(Context context) {
        super(context);
    }

    public ScrollDisabledRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDisabledRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Never intercepting lets item views receive the down event and handle taps themselves.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Refusing touches that reach it, such as those in empty areas, returns them to the outer
        // list.
        return false;
    }
}
