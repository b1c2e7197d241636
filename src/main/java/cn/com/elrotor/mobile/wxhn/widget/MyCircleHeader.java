/*
 * A pull-to-refresh header for the SmartRefresh layout: a small ring above a line of text, stacked
 * in a vertical LinearLayout. The refresh layout drives it. onMoving feeds the pull fraction to
 * the ring, onStateChanged switches between the static prompts and the spinning state, and
 * onFinish shows the result and stops the spin. The rotating refresh texts live in
 * refreshContentList, and contentIndex moves forward once each time a refresh starts.
 */
package cn.com.elrotor.mobile.wxhn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新头部：一个随下拉进度画满的圆环，刷新时转动；下方一行文字，
 * 刷新时轮流显示服务端下发的刷新文案（没有文案时显示默认提示）。
 */
public class MyCircleHeader extends LinearLayout implements RefreshHeader {

    private static final String TEXT_PULLING = "下拉刷新";
    private static final String TEXT_RELEASE = "释放立即刷新";
    private static final String TEXT_REFRESHING = "正在刷新…";
    private static final String TEXT_FINISH = "刷新完成";
    private static final String TEXT_FAILED = "刷新失败";

    private final CircleView circleView;
    private final TextView titleText;
    private List<String> refreshContentList = new ArrayList<>();
    /** 下一次刷新显示的文案序号 */
    private int contentIndex = 0;

    public MyCircleHeader(Context context) {
        this(context, null);
    }

    public MyCircleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The views are sized in dp through dp(), so the header keeps the same physical size on
        // every screen density.
        setMinimumHeight(dp(70));
        setPadding(0, dp(8), 0, dp(8));
        circleView = new CircleView(context);
        addView(circleView, new LayoutParams(dp(24), dp(24)));
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleText.setTextColor(0xff666666);
        titleText.setGravity(Gravity.CENTER);
        titleText.setText(TEXT_PULLING);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(6);
        addView(titleText, lp);
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel. For example, at density 2.75, 70 dp
     * gives 70 × 2.75 + 0.5 = 193 px.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设置刷新时轮流显示的文案
     */
    public void setRefreshContentList(List<String> list) {
        // A null list becomes an empty one, so a refresh falls back to the default text. The index
        // is reset so the new list starts from its first entry. The list is kept by reference, not
        // copied.
        refreshContentList = list == null ? new ArrayList<String>() : list;
        contentIndex = 0;
    }

    /** 当前显示的文字 */
    public TextView getTitleText() {
        return titleText;
    }

    /**
     * Returns the text for the refresh that is starting and moves the index forward, wrapping
     * around. With three entries the texts go a, b, c, a, and so on.
     */
    private String nextRefreshContent() {
        if (refreshContentList.isEmpty()) {
            return TEXT_REFRESHING;
        }
        // The list is held by reference, so it can shrink from outside. Taking the modulo here
        // keeps the stored index within range before get().
        String content = refreshContentList.get(contentIndex % refreshContentList.size());
        contentIndex = (contentIndex + 1) % refreshContentList.size();
        return content;
    }

    /**
     * colors[0] becomes the background. colors[1], if given, becomes both the text colour and the
     * ring colour. Extra entries are ignored.
     */
    @Override
    public void setPrimaryColors(int... colors) {
        if (colors == null) {
            return;
        }
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            titleText.setTextColor(colors[1]);
            circleView.paint.setColor(colors[1]);
            circleView.invalidate();
        }
    }

    /**
     * Pull updates are ignored while the ring is spinning, so dragging during a refresh does not
     * turn the spinner back into a progress arc. A percent above 1 is clamped in setProgress.
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (!circleView.spinning) {
            circleView.setProgress(percent);
        }
    }

    /**
     * Only these states change the text. Any other state, such as the finished state, keeps what
     * onFinish last set.
     */
    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                circleView.setSpinning(false);
                titleText.setText(TEXT_PULLING);
                break;
            case ReleaseToRefresh:
                titleText.setText(TEXT_RELEASE);
                break;
            case Refreshing:
                circleView.setSpinning(true);
                titleText.setText(nextRefreshContent());
                break;
            default:
                break;
        }
    }

    /**
     * Draws a full, still ring and the result text. The returned 400 is the time in milliseconds
     * that the refresh layout keeps the finished header visible before it closes.
     */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        circleView.setSpinning(false);
        circleView.setProgress(1f);
        titleText.setText(success ? TEXT_FINISH : TEXT_FAILED);
        return 400;
    }

    /**
     * 圆环：未刷新时按下拉进度画出对应弧长，刷新时一段弧持续转动
     */
    private static class CircleView extends View {
        private static final float SPIN_SWEEP = 270f;
        /**
         * The spinning arc advances 12 degrees per frame. At 60 frames a second it makes one full
         * turn in 30 frames, which is half a second.
         */
        private static final float SPIN_DEGREES_PER_FRAME = 12f;

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private float progress = 0f;
        private float startAngle = -90f;
        boolean spinning = false;

        CircleView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
            paint.setColor(0xff999999);
        }

        void setProgress(float percent) {
            // The percent is clamped to 0..1, because pulling past the trigger height reports
            // values above 1.
            progress = Math.max(0f, Math.min(1f, percent));
            invalidate();
        }

        void setSpinning(boolean spinning) {
            this.spinning = spinning;
            // Each start or stop of the spin resets the arc to begin at the top of the ring.
            startAngle = -90f;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The oval is inset by half the stroke width, so the stroke is not clipped at the
            // view's edges.
            float inset = paint.getStrokeWidth() / 2;
            oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
            if (spinning) {
                canvas.drawArc(oval, startAngle, SPIN_SWEEP, false, paint);
                // Taking the angle modulo 360 keeps it bounded however long the spin runs.
                startAngle = (startAngle + SPIN_DEGREES_PER_FRAME) % 360f;
                // Each frame schedules the next one. The loop ends on its own once spinning is
                // false, because the other branch does not post a frame.
                postInvalidateOnAnimation();
            } else {
                // Draws the progress arc clockwise from the top. For example, progress 0.5 draws a
                // 180° half ring.
                canvas.drawArc(oval, -90f, 360f * progress, false, paint);
            }
        }
    }
}
