/*
 * Lays out the pictures of a comment as square ImageView cells, up to nine of them, or all of them
 * when show-all is set. setUrlList rebuilds the children and starts each image load. onMeasure and
 * onLayout then derive the column count and the cell size from the child count and the width, so
 * both must use the same formulas. Taps go to the optional listener with both the child index and
 * the list position.
 */
package cn.com.elrotor.mobile.xhnnews.comment.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.elrotor.mobile.base.util.CommonTools;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a comment: one picture at two thirds of the width, otherwise rows of three
 * square cells (two per row for four pictures). Unless setIsShowAll(true), at most nine are shown.
 */
public class CommentNineGridLayout extends ViewGroup {

    private static final int MAX_COUNT = 9;

    private final List<String> urlList = new ArrayList<>();
    private OnItemPictureClickListener listener;
    /**
     * Read only in setUrlList, so it has to be set before the urls for it to take effect.
     */
    private boolean isShowAll = false;
    /**
     * Gap between cells in pixels.
     */
    private int spacing;

    public CommentNineGridLayout(Context context) {
        this(context, null);
    }

    public CommentNineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dpToPx(3);
    }

    public void setListener(OnItemPictureClickListener listener) {
        this.listener = listener;
    }

    public void setIsShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
    }

    /**
     * @param spacing gap between cells in dp
     */
    public void setSpacing(float spacing) {
        this.spacing = dpToPx(spacing);
    }

    /**
     * Replaces the shown pictures; each cell loads its picture and reports taps to the listener.
     */
    public void setUrlList(List<String> urls) {
        urlList.clear();
        // A null list clears the grid.
        if (urls != null) {
            urlList.addAll(urls);
        }
        removeAllViews();
        int count = shownCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // indexOfChild equals position here, because every child is added in list
                        // order.
                        listener.onItemPictureClick(indexOfChild(v), position, urlList.get(position), urlList, imageView);
                    }
                }
            });
            addView(imageView);
            CommonTools.loadImage(getContext(), urlList.get(i), imageView);
        }
        requestLayout();
    }

    private int shownCount() {
        return isShowAll ? urlList.size() : Math.min(urlList.size(), MAX_COUNT);
    }

    private int columns(int count) {
        if (count == 1) {
            return 1;
        }
        // Four pictures form a 2x2 block; any other count of two or more uses three columns, so
        // two pictures fill two cells of a single row.
        return count == 4 ? 2 : 3;
    }

    private int cellSize(int width, int count) {
        if (count == 1) {
            // Example: a width of 900 gives one cell of 600.
            return width * 2 / 3;
        }
        // Two gaps are always subtracted, so a 2x2 block keeps the same cell size as a
        // three-column row. Example: a width of 900 and a spacing of 9 give (900 - 18) / 3 = 294.
        return (width - spacing * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int height = 0;
        if (count > 0) {
            int columns = columns(count);
            // Rounds up: 5 pictures in 3 columns need 2 rows.
            int rows = (count + columns - 1) / columns;
            int cell = cellSize(width - getPaddingLeft() - getPaddingRight(), count);
            int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(cellSpec, cellSpec);
            }
            // Example: 5 pictures, a cell of 294, a spacing of 9 and no padding give 2 * 294 + 9 =
            // 597.
            height = rows * cell + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        }
        // The width is taken from the spec as given; with no children the height is 0.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int columns = columns(count);
        // Computed again from the final width; it matches onMeasure when the laid-out width equals
        // the measured width.
        int cell = cellSize(r - l - getPaddingLeft() - getPaddingRight(), count);
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            int column = i % columns;
            int left = getPaddingLeft() + column * (cell + spacing);
            int top = getPaddingTop() + row * (cell + spacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }

    private int dpToPx(float dp) {
        // Rounds to the nearest pixel: 3dp at density 2.75 is 8.25, plus 0.5 gives 8.75, which
        // truncates to 8.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
