/*
 * A plain FrameLayout, so later children draw over earlier ones; TipsUtils relies on this by
 * adding tips after the content and bringing them to the front.
 */
package cn.com.elrotor.mobile.base.tips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 承载内容 View 和盖在它上面的提示 View 的容器。可以直接写在布局里包住内容，
 * 否则 TipsUtils 在第一次显示提示时用它替换内容 View 的位置。
 */
public class TipsContainer extends FrameLayout {

    public TipsContainer(Context context) {
        super(context);
    }

    public TipsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TipsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
