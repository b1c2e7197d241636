package cn.com.elrotor.mobile.base.recyclerview.dragdrop;

import android.support.v7.widget.RecyclerView;

/**
 * Receives what DragItemTouchCallback reports while list items are dragged or swiped.
 */
public interface ItemTouchListener {
    /**
     * The dragged or swiped holder changed; actionState is one of ItemTouchHelper's ACTION_STATE_*.
     */
    void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState);

    /**
     * An item was dragged from one adapter position to another. Return true if the move was
     * applied.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * The item at position was swiped away.
     */
    void onItemSwipe(int position);
}
