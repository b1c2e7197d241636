/*
 * Lets chosen child views be dragged with a ViewDragHelper, kept inside a screen-sized area below
 * the status bar, and treats a short tap on them as a click. Each view added through
 * addDragChildView is paired by index with a DragViewPosition rectangle. onTouchEvent hit-tests
 * each touch against these rectangles to pick draggingPosition, then feeds the event to the
 * helper. The helper callbacks clamp movement using that rectangle's size, shift the rectangle as
 * the view moves, and on release turn it into layout margins and clear draggingPosition.
 * setScreenSize must be called before dragging, because both far bounds are computed from the
 * stored screen size.
 */
package cn.com.elrotor.mobile.base.widget;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.Logcat;

import java.util.ArrayList;
import java.util.List;

public class DragFrameLayout extends FrameLayout {
    /**
     * Created in the constructor with sensitivity 1.0; every capture, clamp and release decision
     * below comes through its callback.
     */
    private ViewDragHelper dragHelper;//ViewDragHelper的专业用法
    /**
     * Parallel to positionList: index i in one belongs to index i in the other, and
     * addDragChildView is the only place either list grows.
     */
    private List<View> viewList;
    private List<DragViewPosition> positionList;
    /**
     * Zero until setScreenSize is called; the right and bottom drag limits are derived from these
     * values.
     */
    private int screenWidth, screenHeight;
    private int statusBarHeight;
    /**
     * -1 means no view is being dragged; set by the hit test in onTouchEvent and cleared in
     * onViewReleased.
     */
    private int draggingPosition;//记录正在拖动的view

    /**
     * firstX/firstY hold the ACTION_DOWN point and lastX/lastY the ACTION_UP point, compared to
     * tell a tap from a drag.
     */
    private float firstX, firstY, lastX, lastY;
    private OnDragDropListener onDragDropListener;

    public DragFrameLayout(Context context) {
        this(context, null);
    }

    public DragFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Top limit for dragging, so a view cannot be moved under the status bar.
        statusBarHeight = CommonTools.getStatusBarHeight(context);
        viewList = new ArrayList<>();
        positionList = new ArrayList<>();
        draggingPosition = -1;

        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {//必实现方法，尝试捕获子view，改变哪个view
                // Only views registered through addDragChildView can be picked up; other children
                // ignore drags.
                return viewList.contains(child);//可以拖动
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {//水平方向边界控制，若不做任何控制代表拖动无限制
                Logcat.D("drag", "left:" + left + " --- dx:" + dx);
                // Example: screenWidth 1080 and a stored rectangle from x 100 to 300 (width 200)
                // give a right limit of 880, so left 950 becomes 880 and left -5 becomes 0.
                if (left < 0) {
                    return 0;//水平方向左边界限制
                } else if (draggingPosition > -1 && positionList.size() > draggingPosition) {
                    DragViewPosition dragViewPosition = positionList.get(draggingPosition);
                    int right = screenWidth - (dragViewPosition.xEnd - dragViewPosition.xStart);
                    if (left > right) {
                        return right;//水平方向右边界限制
                    }
                }
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {//垂直方向边界控制，若不做任何控制代表拖动无限制
                Logcat.D("drag", "top:" + top + " --- dy:" + dy);
                // Same as the horizontal case: top stays between statusBarHeight and screenHeight
                // minus the stored rectangle's height.
                if (top < statusBarHeight) {
                    return statusBarHeight;//垂直方向上边界限制
                } else if (draggingPosition > -1 && positionList.size() > draggingPosition) {
                    DragViewPosition dragViewPosition = positionList.get(draggingPosition);
                    int bottom = screenHeight - (dragViewPosition.yEnd - dragViewPosition.yStart);
                    if (top > bottom) {
                        return bottom;//垂直方向下边界限制
                    }
                }
                return top;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {//当view位置改变的时候执行，常用语辅助其他viewgroup
                Logcat.D("drag", "left:" + left + " --- top:" + top + " --- dx:" + dx + " --- dy:" + dy);
                if (draggingPosition > -1 && positionList.size() > draggingPosition) {
                    DragViewPosition dragViewPosition = positionList.get(draggingPosition);
                    // Moves the rectangle but keeps its size: xStart 100, xEnd 300, left 150 gives
                    // xEnd 350, then xStart 150. Each end is computed before its start is
                    // overwritten; swapping the order would lose the width.
                    dragViewPosition.xEnd = dragViewPosition.xEnd - dragViewPosition.xStart + left;
                    dragViewPosition.xStart = left;
                    dragViewPosition.yEnd = dragViewPosition.yEnd - dragViewPosition.yStart + top;
                    dragViewPosition.yStart = top;
                }
                super.onViewPositionChanged(changedView, left, top, dx, dy);
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {//view被开始拖动的时候执行
                super.onViewCaptured(capturedChild, activePointerId);
                if (onDragDropListener != null) {
                    // Tells the listener a drag has begun; the same listener gets false on
                    // release.
                    onDragDropListener.onDragDrop(true);//开始拖动
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {//view松手后执行，可使用滑动动画回归规定位置
                Logcat.D("drag", "xvel:" + xvel + " --- yvel:" + yvel);
                super.onViewReleased(releasedChild, xvel, yvel);
                if (onDragDropListener != null) {
                    onDragDropListener.onDragDrop(false);//结束拖动
                }
                if (draggingPosition > -1 && positionList.size() > draggingPosition && viewList.size() > draggingPosition) {
                    View dragView = viewList.get(draggingPosition);
                    DragViewPosition dragViewPosition = positionList.get(draggingPosition);
                    ((LayoutParams) dragView.getLayoutParams()).setMargins(0, 0, screenWidth - dragViewPosition.xEnd, screenHeight - dragViewPosition.yEnd);

                }
                // Cleared after every release, so later clamp callbacks do not use a rectangle
                // until the next hit test sets one.
                draggingPosition = -1;
            }

        });

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();

        // Up and cancel are never intercepted, so they reach the child that received the gesture.
        if ((action == MotionEvent.ACTION_CANCEL) || (action == MotionEvent.ACTION_UP)) {
            return false;
        }
        // Interception for all other actions is left to the helper, which intercepts once it
        // starts a drag.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logcat.D("drag", "x:" + event.getX() + " --- y:" + event.getY() + " --- RawX:" + event.getRawX() + " --- RawY:" + event.getRawY());

        // Rectangles are checked in the order they were added, so where two overlap the earlier
        // one wins. A touch outside all of them goes to the FrameLayout default.
        for (int i = 0; i < viewList.size(); i++) {
            DragViewPosition dragViewPosition = positionList.get(i);
            if (event.getX() >= dragViewPosition.xStart && event.getX() <= dragViewPosition.xEnd && event.getY() >= dragViewPosition.yStart && event.getY() <= dragViewPosition.yEnd) {
                draggingPosition = i;

                // The helper gets the event first, so draggingPosition is already set when its
                // capture and clamp callbacks run.
                dragHelper.processTouchEvent(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Logcat.D("drag", "MotionEvent.ACTION_DOWN");
                        lastX = firstX = event.getX();
                        lastY = firstY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        Logcat.D("drag", "MotionEvent.ACTION_UP");
                        lastX = event.getX();
                        lastY = event.getY();
                        // A tap is a release within 10 px of the down point on both axes. Example:
                        // down at (100,100) and up at (105,108) clicks view i; up at (100,115)
                        // does not.
                        if ((Math.abs(firstX - lastX) < 10) && (Math.abs(firstY - lastY) < 10)) {
                            viewList.get(i).callOnClick();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Logcat.D("drag", "MotionEvent.ACTION_MOVE");
                        break;
                }
                // Consumes every event that lands on a registered rectangle.
                return true;
            }
        }
        return super.onTouchEvent(event);

    }

    /**
     * The rectangle must give the view's current bounds in this layout's coordinates, because hit
     * tests compare it with event.getX()/getY().
     */
    public void addDragChildView(View dragChildView, DragViewPosition dragViewPosition) {
        viewList.add(dragChildView);
        positionList.add(dragViewPosition);
    }

    /**
     * Call before any drag; both far bounds and the release margins are computed from these
     * values.
     */
    public void setScreenSize(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public void setOnDragDropListener(OnDragDropListener onDragDropListener) {
        this.onDragDropListener = onDragDropListener;
    }

    public interface OnDragDropListener {
        /**
         * @param isDragging true for drag, false for drop
         */
        void onDragDrop(boolean isDragging);
    }
}
