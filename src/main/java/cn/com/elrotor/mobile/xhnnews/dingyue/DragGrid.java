/*
 * Runs the drag for the channel grid. A long press in modify mode snapshots the pressed cell into
 * an overlay image, and from then on the grid keeps every touch event: moves slide the image and
 * ask DragAdapter to shift the channel into the cell under the finger. Lifting or cancelling drops
 * the image and shows the cell again. A non-null dragView is the only sign that a drag is under
 * way, and the adapter must be a DragAdapter for a drag to start.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * The "my channels" grid: shows all its rows, and in modify mode a long press picks a channel up
 * so it can be dragged to another place; the DragAdapter reorders its list as the finger moves.
 */
public class DragGrid extends GridView {
    /**
     * Only gates the long press; the adapter's delete badges are switched through the adapter's
     * own setModify.
     */
    private boolean modify = false;
    /**
     * Where the dragged channel currently sits in the adapter's list, updated after every
     * exchange.
     */
    private int dragPosition = AdapterView.INVALID_POSITION;
    private ImageView dragView;
    /**
     * The last touch-down point, recorded by the touch handlers because the long-press callback
     * gets no coordinates.
     */
    private int downX;
    private int downY;
    private int offsetX;
    private int offsetY;

    public DragGrid(Context context) {
        super(context);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the press unconsumed, so default channels and non-edit
                // mode never start a drag.
                if (!modify || getDragAdapter() == null || getDragAdapter().isFixed(position)) {
                    return false;
                }
                startDrag(view, position);
                return true;
            }
        });
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }

    private DragAdapter getDragAdapter() {
        return getAdapter() instanceof DragAdapter ? (DragAdapter) getAdapter() : null;
    }

    private void startDrag(View view, int position) {
        // Dropping any old cache first makes the snapshot show the cell as it looks now.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        dragView = new ImageView(getContext());
        dragView.setImageBitmap(bitmap);
        dragView.setAlpha(0.8f);
        // Keeps the finger on the same spot of the image that it held on the cell: touching (130,
        // 250) on a cell at (100, 200) gives an offset of (30, 50).
        offsetX = downX - view.getLeft();
        offsetY = downY - view.getTop();
        dragPosition = position;
        getOverlay().add(dragView);
        // Laid out at the origin first, so moveDragView's offsets start from a known left and top.
        dragView.layout(0, 0, bitmap.getWidth(), bitmap.getHeight());
        moveDragView(downX, downY);
        getDragAdapter().setHidePosition(position);
    }

    private void moveDragView(int x, int y) {
        // Shifts by the gap between the wanted edge and the current edge: with offset (30, 50), a
        // finger at (300, 400) puts the image's corner at (270, 350).
        dragView.offsetLeftAndRight(x - offsetX - dragView.getLeft());
        dragView.offsetTopAndBottom(y - offsetY - dragView.getTop());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
        }
        // Once a drag has begun, every event is kept by the grid, so the children no longer
        // receive any of them.
        return dragView != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
        }
        if (dragView == null) {
            return super.onTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveDragView(x, y);
                int position = pointToPosition(x, y);
                // Gaps between cells, the cell already holding the channel, and default channels
                // are skipped, so a default channel's cell is never a drop target.
                if (position != AdapterView.INVALID_POSITION && position != dragPosition
                        && !getDragAdapter().isFixed(position)) {
                    getDragAdapter().exchange(dragPosition, position);
                    dragPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel end the drag the same way: the image leaves the overlay and the
                // hidden cell shows again.
                getOverlay().remove(dragView);
                dragView = null;
                dragPosition = AdapterView.INVALID_POSITION;
                getDragAdapter().setHidePosition(-1);
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height this large lets the grid take the full height of all its rows, so an
        // enclosing scroll view does the scrolling. The shift keeps the size within the bits a
        // measure spec leaves beside its mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
