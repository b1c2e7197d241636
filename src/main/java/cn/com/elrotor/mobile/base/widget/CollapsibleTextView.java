/*
 * Vertical LinearLayout with a content TextView and a toggle TextView below it. setFullString
 * first shows the text with no line limit and waits for layout to learn the line count. Only when
 * that count exceeds MAX_LINES does it collapse the text and show the toggle. Each click on the
 * toggle then flips expanded and reapplies the state.
 */
package cn.com.elrotor.mobile.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可折叠文本：超过MAX_LINES行时只显示前几行，点击“全文”展开，点击“收起”折叠。
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {
    private static final int MAX_LINES = 4;
    private static final String EXPAND_TEXT = "全文";
    private static final String COLLAPSE_TEXT = "收起";

    private TextView contentText;
    private TextView toggleText;
    /**
     * setFullString resets this to false, so new text always starts collapsed.
     */
    private boolean expanded = false;

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentText.setTextColor(0xFF333333);
        addView(contentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleText = new TextView(context);
        toggleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        toggleText.setTextColor(0xFF3A6FB0);
        toggleText.setVisibility(GONE);
        toggleText.setOnClickListener(this);
        addView(toggleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Sets the whole text and starts collapsed. The toggle appears once the text has been laid
     * out and is longer than MAX_LINES lines.
     */
    public void setFullString(String text) {
        expanded = false;
        // Limits are cleared first so the measured line count covers the whole text, not the
        // previous collapsed state.
        contentText.setMaxLines(Integer.MAX_VALUE);
        contentText.setEllipsize(null);
        contentText.setText(text);
        // The toggle stays hidden until the measurement shows the text is long enough, so short
        // text never gets one.
        toggleText.setVisibility(GONE);
        // Posting waits until the view has been laid out, because getLineCount returns 0 while no
        // layout exists.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                // Six lines collapse to four with an end ellipsis and show EXPAND_TEXT; four lines
                // or fewer are left as they are.
                if (contentText.getLineCount() > MAX_LINES) {
                    applyState();
                    toggleText.setVisibility(VISIBLE);
                }
            }
        });
    }

    private void applyState() {
        if (expanded) {
            contentText.setMaxLines(Integer.MAX_VALUE);
            contentText.setEllipsize(null);
            toggleText.setText(COLLAPSE_TEXT);
        } else {
            contentText.setMaxLines(MAX_LINES);
            contentText.setEllipsize(TextUtils.TruncateAt.END);
            toggleText.setText(EXPAND_TEXT);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the toggle has this listener, so clicking the content itself does nothing.
        expanded = !expanded;
        applyState();
    }
}
