/*
 * Adds no behaviour. Its three constructors forward to MyGridView's matching ones, so it can be
 * built in code or inflated from XML, with or without a default style attribute.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue.views;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.elrotor.mobile.base.widget.MyGridView;

/**
 * A grid of channels that shows all its rows (it does not scroll itself), for use inside the
 * subscription panel's scroll view: a MyGridView under the name the subscription layouts use.
 */
public class OtherGridView extends MyGridView {

    public OtherGridView(Context context) {
        super(context);
    }

    public OtherGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtherGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
