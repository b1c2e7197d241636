// Stand-in for AndroidTagView 1.1's TagContainerLayout: lays text tags out in wrapping rows inside
// a rounded, bordered box; tag colours come from a theme (NONE uses the colours set on it).
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class TagContainerLayout extends ViewGroup {

    public static final int THEME_NONE = -1;
    public static final int THEME_RANDOM = 0;
    public static final int THEME_PURE_CYAN = 1;
    public static final int THEME_PURE_TEAL = 2;

    private final List<String> tags = new ArrayList<>();
    private TagView.OnTagClickListener listener;
    private int theme = THEME_PURE_CYAN;
    private float borderWidth;
    private float borderRadius;
    private int borderColor = 0x22FF0000;
    private int backgroundColor = 0xFFEEEEEE;
    private float tagBorderWidth;
    private float tagBorderRadius;
    private int tagBorderColor = 0x88F44336;
    private int tagBackgroundColor = 0x33F44336;
    private int tagTextColor = 0xFF666666;
    private final int horizontalInterval;
    private final int verticalInterval;
    private final int tagPaddingH;
    private final int tagPaddingV;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderWidth = dp(0.5f);
        borderRadius = dp(10);
        tagBorderWidth = dp(0.5f);
        tagBorderRadius = dp(15);
        horizontalInterval = (int) dp(5);
        verticalInterval = (int) dp(5);
        tagPaddingH = (int) dp(10);
        tagPaddingV = (int) dp(5);
        int pad = (int) dp(10);
        setPadding(pad, pad, pad, pad);
        updateBackground();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTheme(int theme) {
        this.theme = theme;
        styleTags();
    }

    public void setTagBorderWidth(float width) {
        this.tagBorderWidth = width;
        styleTags();
    }

    public void setTagBorderRadius(float radius) {
        this.tagBorderRadius = radius;
        styleTags();
    }

    public void setTagBorderColor(int color) {
        this.tagBorderColor = color;
        styleTags();
    }

    public void setTagBackgroundColor(int color) {
        this.tagBackgroundColor = color;
        styleTags();
    }

    public void setTagTextColor(int color) {
        this.tagTextColor = color;
        styleTags();
    }

    public void setBorderRadius(float radius) {
        this.borderRadius = radius;
        updateBackground();
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        updateBackground();
    }

    public void setBorderWidth(float width) {
        this.borderWidth = width;
        updateBackground();
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        updateBackground();
    }

    public void setTags(List<String> tags) {
        this.tags.clear();
        if (tags != null) this.tags.addAll(tags);
        rebuildTags();
    }

    public void setTags(String... tags) {
        setTags(tags == null ? null : Arrays.asList(tags));
    }

    public List<String> getTags() {
        return new ArrayList<>(tags);
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).setOnTagClickListener(listener);
        }
    }

    private void updateBackground() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(backgroundColor);
        bg.setCornerRadius(borderRadius);
        bg.setStroke(Math.round(borderWidth), borderColor);
        super.setBackground(bg);
    }

    private void rebuildTags() {
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            TagView tag = new TagView(getContext(), tags.get(i));
            tag.setPosition(i);
            tag.setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
            tag.setOnTagClickListener(listener);
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        styleTags();
    }

    /** Colours each tag for the current theme: {background, border, text}. */
    private void styleTags() {
        Random random = new Random(tags.hashCode());
        for (int i = 0; i < getChildCount(); i++) {
            int[] colors;
            switch (theme) {
                case THEME_PURE_CYAN:
                    colors = new int[]{0x3300BCD4, 0x8800BCD4, 0xFF00BCD4};
                    break;
                case THEME_PURE_TEAL:
                    colors = new int[]{0x33009688, 0x88009688, 0xFF009688};
                    break;
                case THEME_RANDOM:
                    // Colours here come from a Random seeded with the tag list's hash, so the same
                    // tags get the same colours every time they are restyled; AndroidTagView's
                    // random theme draws fresh random colours each time instead.
                    int rgb = Color.rgb(64 + random.nextInt(160), 64 + random.nextInt(160), 64 + random.nextInt(160));
                    colors = new int[]{(rgb & 0x00FFFFFF) | 0x33000000, (rgb & 0x00FFFFFF) | 0x88000000, rgb};
                    break;
                default:
                    colors = new int[]{tagBackgroundColor, tagBorderColor, tagTextColor};
                    break;
            }
            ((TagView) getChildAt(i)).applyStyle(colors[0], colors[1], colors[2], tagBorderWidth, tagBorderRadius);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            if (lineWidth > 0 && lineWidth + horizontalInterval + w > available) {
                height += lineHeight + verticalInterval;
                widest = Math.max(widest, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? horizontalInterval : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight;
        widest = Math.max(widest, lineWidth);
        int wantedWidth = widest + getPaddingLeft() + getPaddingRight();
        int wantedHeight = height + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x - getPaddingLeft() + w > available) {
                x = getPaddingLeft();
                y += lineHeight + verticalInterval;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + horizontalInterval;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
