/*
 * Keeps a single line of text within the width by lowering the text size one pixel at a time. It
 * starts from maxTextSize and stops when the text fits or reaches 8sp. Fitting runs whenever the
 * text or the width changes. The fitting flag keeps a size set by fitting from replacing the
 * caller's size in maxTextSize.
 */
package cn.com.elrotor.mobile.common.views;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Single-line TextView that shrinks its text size (down to MIN_TEXT_SIZE_SP) until the text fits
 * the view's width, and grows back to the size it was given when the text is shorter.
 */
public class AutoResizeTextView extends TextView {
    private static final float MIN_TEXT_SIZE_SP = 8;

    /**
     * The size from the layout or setTextSize, in pixels; fitting never goes above it.
     */
    private float maxTextSize;
    /**
     * True only while fitText applies a size, so the setTextSize override leaves maxTextSize
     * alone.
     */
    private boolean fitting = false;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
        setSingleLine(true);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (!fitting) {
            maxTextSize = getTextSize();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Before layout the width is 0 and fitText returns at once; onSizeChanged fits the text
        // once the width is known.
        fitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            fitText(w);
        }
    }

    private void fitText(int viewWidth) {
        int available = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // Does nothing when there is no room or no starting size.
        if (available <= 0 || maxTextSize <= 0) {
            return;
        }
        String text = getText().toString();
        float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        // Measures with a copy of the paint, so the view's own size only changes once, after the
        // search.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // Example: a 40px text that measures 300 against 250 available shrinks to about 33px,
        // since width scales with size. At the minimum the loop stops even if the text is still
        // too wide.
        while (size > minSize && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        // Applies only on a change, in pixels, the unit the search worked in.
        if (size != getTextSize()) {
            fitting = true;
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            fitting = false;
        }
    }
}
