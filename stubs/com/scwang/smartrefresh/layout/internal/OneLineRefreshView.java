/*
 * Replacement of SmartRefreshLayout 1.x: what the classic header and footer share, one centred line
 * of text over the theme's background. Written from the app's calls, not from the library's source.
 */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class OneLineRefreshView extends LinearLayout {

    protected final TextView mTitleText;

    protected OneLineRefreshView(Context context, AttributeSet attrs, int defStyleAttr, int minHeightDp, String text) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (minHeightDp * getResources().getDisplayMetrics().density + 0.5f));
        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitleText.setTextColor(0xff666666);
        mTitleText.setGravity(Gravity.CENTER);
        mTitleText.setText(text);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The line of text shown. */
    public TextView getTitleText() {
        return mTitleText;
    }

    /** Colours of the theme: [0] the background, [1] the text. */
    public void setPrimaryColors(int... colors) {
        if (colors == null) {
            return;
        }
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            mTitleText.setTextColor(colors[1]);
        }
    }
}
