/*
 * Draws BAR_COUNT bars whose heights come from one row of FRAMES, and steps to the next row every
 * FRAME_DELAY milliseconds through a Runnable that reposts itself. The loop runs only while the
 * view is attached and shown. Attach, detach and visibility callbacks all go through
 * updateRunning, which starts or stops the loop only when that state changes.
 */
package cn.com.elrotor.mobile.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 音频播放指示器：几根高度轮流起伏的竖条，显示在界面上时持续跳动。
 */
public class Indicator extends View {
    private static final int BAR_COUNT = 3;
    private static final long FRAME_DELAY = 120;
    /**
     * Bar heights as a fraction of the view height, one row per frame.
     */
    private static final float[][] FRAMES = {
            {0.3f, 0.8f, 0.5f},
            {0.6f, 0.5f, 0.9f},
            {0.9f, 0.3f, 0.6f},
            {0.5f, 0.6f, 0.3f},
            {0.7f, 1.0f, 0.4f},
            {0.4f, 0.7f, 0.8f}};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int frame = 0;
    private boolean running = false;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // Wraps from the last row back to row 0, so six frames repeat endlessly.
            frame = (frame + 1) % FRAMES.length;
            invalidate();
            // Reposting only while running ends the loop as soon as updateRunning clears the flag.
            if (running) {
                postDelayed(this, FRAME_DELAY);
            }
        }
    };

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Indicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFFFFFFFF);
    }

    public void setBarColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn before layout, or when padding leaves no room.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Bars and the gaps between them share the width: 3 bars and 2 gaps of equal size.
        float slot = width / (float) (BAR_COUNT * 2 - 1);
        float bottom = getPaddingTop() + height;
        for (int i = 0; i < BAR_COUNT; i++) {
            // Bar i starts at slot 2i. With a width of 50, slot is 10 and the bars span 0–10,
            // 20–30 and 40–50.
            float left = getPaddingLeft() + i * 2 * slot;
            // Bars grow up from the bottom: a fraction of 0.8 with a height of 100 gives a bar 80
            // pixels tall.
            float top = bottom - height * FRAMES[frame][i];
            canvas.drawRect(left, top, left + slot, bottom, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        updateRunning();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateRunning();
    }

    private void updateRunning() {
        boolean shouldRun = isAttachedToWindow() && isShown();
        // Skipping unchanged state keeps repeated callbacks from restarting the delay.
        if (shouldRun == running) {
            return;
        }
        running = shouldRun;
        // Removing first guarantees at most one pending frame, even if the flag flips quickly.
        removeCallbacks(nextFrame);
        if (running) {
            postDelayed(nextFrame, FRAME_DELAY);
        }
    }
}
