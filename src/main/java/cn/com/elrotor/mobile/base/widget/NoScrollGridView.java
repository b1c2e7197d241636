/*
 * Grid view that sizes itself to fit all its rows, so it does not scroll inside its parent.
 */
package cn.com.elrotor.mobile.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 展开显示全部item，不在内部滚动
 */
public class NoScrollGridView extends GridView {

    private static final int MAX_HEIGHT = 50;

    public NoScrollGridView(Context context,
                            AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is 536870911, so any height in AT_MOST mode is allowed and the
        // grid measures every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Adding 50 raises only the size part to 536870961; the mode bits stay AT_MOST because the
        // sum is still below 2^30.
        expandSpec += MAX_HEIGHT;
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
