/*
 * Adapts ItemTouchHelper gestures to an ItemTouchListener: selection changes, moves and swipes are
 * forwarded as adapter positions, and the allowed directions depend on the layout manager. Both
 * long-press drag and touch swipe are disabled, so a gesture only starts when code calls the
 * helper's startDrag or startSwipe.
 */
package cn.com.elrotor.mobile.base.recyclerview.dragdrop;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public class DragItemTouchCallback extends ItemTouchHelper.Callback {
    private static final String TAG = "DragItemTouchCallback";

    private ItemTouchListener mItemTouchListener;

    public DragItemTouchCallback(@NonNull ItemTouchListener listener) {
        mItemTouchListener = listener;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The listener hears the new state before the default handling runs.
        mItemTouchListener.onSelectedChanged(viewHolder, actionState);
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags, swipeFlags;

        // Grid layouts can drag in all four directions and never swipe; any other layout drags up
        // and down and swipes left or right.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager || recyclerView.getLayoutManager() instanceof
                StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT |
                    ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }

        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                            boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning false leaves the item in place without consulting the listener; otherwise the
        // listener's return value decides whether the move is accepted.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        return mItemTouchListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Only the position is passed on; the swipe direction is dropped.
        mItemTouchListener.onItemSwipe(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
