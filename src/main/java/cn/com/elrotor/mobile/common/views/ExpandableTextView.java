/*
 * A TextView that toggles on each tap between COLLAPSED_LINES lines ending in an ellipsis and the
 * full text. applyState maps the expanded flag to maxLines and ellipsize. New text always starts
 * collapsed.
 */
package cn.com.elrotor.mobile.common.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * TextView that shows at most COLLAPSED_LINES lines (ending in "…") and toggles to the whole
 * text and back when tapped.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 3;
    private boolean expanded = false;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Applying the collapsed state here overrides any maxLines or ellipsize given in the
        // layout.
        applyState();
        // The view is its own click listener, so a later setOnClickListener call replaces the
        // toggle.
        setOnClickListener(this);
    }

    /**
     * New text starts collapsed.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        expanded = false;
        applyState();
        super.setText(text, type);
    }

    private void applyState() {
        if (expanded) {
            // Integer.MAX_VALUE removes the line limit.
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        } else {
            setMaxLines(COLLAPSED_LINES);
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        applyState();
    }
}
