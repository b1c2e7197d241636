/*
 * Item decoration that puts startSpace before the first adapter item and endSpace after each item,
 * on the vertical or horizontal axis chosen by the constructor flag.
 */
package cn.com.elrotor.mobile.base.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView间隔线，添加它之后需要设置布局要有一定大小，即指定宽和高，或者在外层包一层ScrollView
 */

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public static final int DECORATION_VERTICAL = 0;
    public static final int DECORATION_HORIZONTAL = 1;

    int startSpace;//item上边的间隔，横向时，表示左边的间隔
    int endSpace;//item下边的间隔，横向时，表示右边的间隔
    /**
     * DECORATION_VERTICAL or DECORATION_HORIZONTAL; any other value adds no spacing.
     */
    int mDecoration;

    public SpaceItemDecoration(int startSpace, int endSpace, int decoration) {
        super();
        this.startSpace = startSpace;
        this.endSpace = endSpace;
        this.mDecoration = decoration;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        switch (mDecoration) {
            case DECORATION_VERTICAL:
                // Only adapter position 0 gets the leading space, so with startSpace 20 and
                // endSpace 10 the list starts 20 px in and items are 10 px apart.
                if (parent.getChildAdapterPosition(view) == 0)
                    outRect.top = startSpace;
                outRect.bottom = endSpace;
                return;
            case DECORATION_HORIZONTAL:
                // Horizontal version of the same rule: left space on the first item, right space
                // on each item.
                if (parent.getChildAdapterPosition(view) == 0)
                    outRect.left = startSpace;
                outRect.right = endSpace;
                return;
        }
    }
}
