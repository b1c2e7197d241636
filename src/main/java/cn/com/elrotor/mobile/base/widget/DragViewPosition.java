/*
 * Mutable holder for a child's left, right, top and bottom edges, stored as xStart, xEnd, yStart
 * and yEnd. The constructor takes the x range first, then the y range.
 */
package cn.com.elrotor.mobile.base.widget;

/**
 * The rectangle of a draggable child in DragFrameLayout, in the layout's coordinates. DragFrameLayout
 * changes the fields in place while the child is dragged.
 */
public class DragViewPosition {
    public int xStart;
    public int xEnd;
    public int yStart;
    public int yEnd;

    public DragViewPosition(int xStart, int xEnd, int yStart, int yEnd) {
        this.xStart = xStart;
        this.xEnd = xEnd;
        this.yStart = yStart;
        this.yEnd = yEnd;
    }
}
