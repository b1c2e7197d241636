/*
 * A CollapsingToolbarLayout that, after the normal measure pass, reports a height reduced by the
 * status bar height.
 */
package cn.com.elrotor.mobile.topic.detail;

import android.content.Context;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.AttributeSet;

import cn.com.elrotor.mobile.base.util.CommonTools;

public class TopicCollapsingToolbarLayout extends CollapsingToolbarLayout {
    public TopicCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public TopicCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Changes only the height and keeps the measured width. For example, a 600 px measure with
        // a 60 px status bar reports 540 px.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - CommonTools.getStatusBarHeight(getContext()));
    }
}
