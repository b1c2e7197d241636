/*
 * Replaces LinearLayoutManager's smooth scroll with one that stops with the target item aligned to
 * the start edge, in either orientation. Each smoothScrollToPosition call builds a new
 * TopSnappedSmoothScroller, which borrows this manager's direction vector and asks for start
 * snapping on both axes.
 */
package cn.com.elrotor.mobile.topic.home.linearlayoutmanager;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * Linear layout manager whose smooth scroll snaps the target item to the start of
 * the view.
 */
public class SnappingLinearLayoutManager extends LinearLayoutManager {
    public SnappingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class TopSnappedSmoothScroller extends LinearSmoothScroller {
        public TopSnappedSmoothScroller(Context context) {
            super(context);
        }
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the outer manager so the scroller moves the right way for this
            // orientation and for reverseLayout.
            return SnappingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }
        @Override
        protected int getVerticalSnapPreference() {
            // SNAP_TO_START puts the target's leading edge at the list's start; the default would
            // stop as soon as the item is fully visible, which leaves it at the bottom when
            // scrolling down.
            return SNAP_TO_START;
        }

        @Override
        protected int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }
    }
}
