/*
 * Replacement of SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout, which no registry
 * serves), written from the app's calls, not from the library's source. A ViewGroup that holds one
 * content view and a header and a footer (its own children that implement RefreshHeader /
 * RefreshFooter, else the ones the static creators build, else ClassicsHeader / ClassicsFooter).
 *
 * Pulling down while the content is at its top moves the content down and shows the header; released
 * past the header's height it starts a refresh (OnRefreshListener) until finishRefresh. Pulling up
 * while the content is at its end does the same with the footer and OnLoadMoreListener until
 * finishLoadMore. Header and footer sit outside the layout's bounds and are moved in by translation.
 */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /** The pull moves the content by this share of the finger's way. */
    private static final float DRAG_RATE = 0.5f;
    /** How far the header / footer can be pulled, in multiples of its height. */
    private static final float MAX_DRAG_RATE = 2.5f;
    /**
     * Slides take 250 ms here, while the library's default rebound duration is 300 ms.
     */
    private static final int ANIMATION_DURATION = 250;

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private View mContentView;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    /** setEnableLoadMore was called: setting a load-more listener no longer turns load more on. */
    private boolean mManualLoadMore = false;
    private boolean mNoMoreData = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private RefreshState mState = RefreshState.None;
    /** Offset of the content: above 0 the header shows, below 0 the footer. */
    private int mSpinner;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ValueAnimator mAnimator;
    private boolean mAutoRefreshPending;
    private Runnable mPendingRetract;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mDragStartY;
    /** 1 while pulling the header down, -1 while pulling the footer up, 0 otherwise. */
    private int mDragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(true);
    }

    // ------------------------------------------------------------------ global creators

    /** Sets how every layout without a header of its own builds one. */
    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    /** Sets how every layout without a footer of its own builds one. */
    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ------------------------------------------------------------------ children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            } else if (mContentView == null) {
                mContentView = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRefreshHeader == null) {
            RefreshHeader header = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this) : null;
            // With no creator this falls back to ClassicsHeader, unlike the library, which builds
            // a BezierRadarHeader.
            setRefreshHeader(header != null ? header : new ClassicsHeader(getContext()));
        }
        if (mRefreshFooter == null) {
            RefreshFooter footer = sFooterCreator != null ? sFooterCreator.createRefreshFooter(getContext(), this) : null;
            // With no creator this falls back to ClassicsFooter, unlike the library, which builds
            // a BallPulseFooter.
            setRefreshFooterInternal(footer != null ? footer : new ClassicsFooter(getContext()));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // An animation would keep running with no window: jump to where it was going.
        if (mAnimator != null) {
            mAnimator.end();
        }
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (header == null) {
            return this;
        }
        if (mRefreshHeader != null && mRefreshHeader.getView() != header.getView()) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        addDecoration(header.getView());
        if (mNoMoreData && mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(true);
        }
        return this;
    }

    private void setRefreshFooterInternal(RefreshFooter footer) {
        if (mRefreshFooter != null && mRefreshFooter.getView() != footer.getView()) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        addDecoration(footer.getView());
        footer.setNoMoreData(mNoMoreData);
    }

    private void addDecoration(View view) {
        if (view.getParent() == this) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        addView(view, lp);
    }

    private View headerView() {
        return mRefreshHeader != null ? mRefreshHeader.getView() : null;
    }

    private View footerView() {
        return mRefreshFooter != null ? mRefreshFooter.getView() : null;
    }

    /** The content: the child that is neither header nor footer (a child added later counts too). */
    private View contentView() {
        if (mContentView != null && mContentView.getParent() == this) {
            return mContentView;
        }
        mContentView = null;
        View header = headerView();
        View footer = footerView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer
                    && !(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
                mContentView = child;
                break;
            }
        }
        return mContentView;
    }

    private int headerHeight() {
        View header = headerView();
        return header != null && header.getParent() == this ? header.getMeasuredHeight() : 0;
    }

    private int footerHeight() {
        View footer = footerView();
        return footer != null && footer.getParent() == this ? footer.getMeasuredHeight() : 0;
    }

    // ------------------------------------------------------------------ measure and layout

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = contentView();
        int contentWidth = 0;
        int contentHeight = 0;
        if (content != null && content.getVisibility() != GONE) {
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            contentWidth = content.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            contentHeight = content.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int width = resolveSize(Math.max(getSuggestedMinimumWidth(), contentWidth + getPaddingLeft() + getPaddingRight()), widthMeasureSpec);
        int height = resolveSize(Math.max(getSuggestedMinimumHeight(), contentHeight + getPaddingTop() + getPaddingBottom()), heightMeasureSpec);
        setMeasuredDimension(width, height);

        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (View decoration : new View[]{headerView(), footerView()}) {
            if (decoration == null || decoration.getParent() != this) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) decoration.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(exactWidth,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            int childHeightSpec = lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            decoration.measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        View content = contentView();
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
        }
        View header = headerView();
        if (header != null && header.getParent() == this) {
            MarginLayoutParams lp = (MarginLayoutParams) header.getLayoutParams();
            int hl = left + lp.leftMargin;
            header.layout(hl, top - header.getMeasuredHeight(), hl + header.getMeasuredWidth(), top);
        }
        View footer = footerView();
        if (footer != null && footer.getParent() == this) {
            MarginLayoutParams lp = (MarginLayoutParams) footer.getLayoutParams();
            int fl = left + lp.leftMargin;
            footer.layout(fl, bottom, fl + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
        }
        // A refresh started before the first layout (autoRefresh in onCreate) opens now that the
        // header has a height.
        if (mDragDirection == 0 && (mAnimator == null || !mAnimator.isRunning())) {
            if (mState == RefreshState.Refreshing) {
                mSpinner = headerHeight();
            } else if (mState == RefreshState.Loading) {
                mSpinner = -footerHeight();
            }
        }
        applySpinner();
    }

    private void applySpinner() {
        View content = contentView();
        if (content != null) {
            content.setTranslationY(mSpinner);
        }
        View header = headerView();
        if (header != null) {
            header.setTranslationY(Math.max(mSpinner, 0));
        }
        View footer = footerView();
        if (footer != null) {
            footer.setTranslationY(Math.min(mSpinner, 0));
        }
    }

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        applySpinner();
        if (spinner > 0 && mRefreshHeader != null) {
            int height = headerHeight();
            mRefreshHeader.onMoving(dragging, height > 0 ? spinner / (float) height : 0f, spinner, height, maxDrag(height));
        } else if (spinner < 0 && mRefreshFooter != null) {
            int height = footerHeight();
            mRefreshFooter.onMoving(dragging, height > 0 ? -spinner / (float) height : 0f, -spinner, height, maxDrag(height));
        }
    }

    private int maxDrag(int height) {
        int base = height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
        return (int) (base * MAX_DRAG_RATE);
    }

    private void animateSpinner(int target, final Runnable onEnd) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (mSpinner == target || !isAttachedToWindow()) {
            moveSpinner(target, false);
            if (onEnd != null) {
                onEnd.run();
            }
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) {
                    mAnimator = null;
                }
                if (!mCanceled && onEnd != null) {
                    onEnd.run();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    // ------------------------------------------------------------------ state

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        notifyState(mRefreshHeader, old, state);
        notifyState(mRefreshFooter, old, state);
    }

    private void notifyState(RefreshInternal internal, RefreshState old, RefreshState state) {
        if (internal != null) {
            internal.onStateChanged(this, old, state);
        }
    }

    /** No refresh or load-more is running or being pulled (a finishing one may still slide back). */
    private boolean isIdle() {
        return mState == RefreshState.None || mState == RefreshState.RefreshFinish || mState == RefreshState.LoadFinish;
    }

    private void cancelRetract() {
        if (mPendingRetract != null) {
            mHandler.removeCallbacks(mPendingRetract);
            mPendingRetract = null;
        }
    }

    private void startRefreshing() {
        cancelRetract();
        // A new first page: loading more is possible again.
        if (mNoMoreData) {
            setNoMoreData(false);
        }
        setState(RefreshState.Refreshing);
        animateSpinner(headerHeight(), null);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoading() {
        cancelRetract();
        setState(RefreshState.Loading);
        animateSpinner(-footerHeight(), null);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    /** Slides the header or footer back after delay ms, then the layout is idle again. */
    private void retract(int delay) {
        cancelRetract();
        mPendingRetract = new Runnable() {
            @Override
            public void run() {
                mPendingRetract = null;
                animateSpinner(0, new Runnable() {
                    @Override
                    public void run() {
                        if (mState == RefreshState.RefreshFinish || mState == RefreshState.LoadFinish) {
                            setState(RefreshState.None);
                        }
                    }
                });
            }
        };
        if (delay > 0 && isAttachedToWindow()) {
            mHandler.postDelayed(mPendingRetract, delay);
        } else {
            mPendingRetract.run();
        }
    }

    // ------------------------------------------------------------------ RefreshLayout

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    private RefreshLayout finishRefresh(boolean success) {
        if (mState == RefreshState.Refreshing) {
            int delay = mRefreshHeader != null ? mRefreshHeader.onFinish(this, success) : 0;
            setState(RefreshState.RefreshFinish);
            retract(delay);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (mState == RefreshState.Loading) {
            int delay = mRefreshFooter != null ? mRefreshFooter.onFinish(this, success) : 0;
            setState(RefreshState.LoadFinish);
            retract(delay);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        setNoMoreData(true);
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || !isIdle() || mAutoRefreshPending) {
            return false;
        }
        // Deferred: callers start a refresh before they set the listener.
        mAutoRefreshPending = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAutoRefreshPending = false;
                if (mEnableRefresh && isIdle()) {
                    startRefreshing();
                }
            }
        });
        return true;
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }

    // ------------------------------------------------------------------ touch

    private boolean canPullDown() {
        return mEnableRefresh && isIdle() && !mAutoRefreshPending;
    }

    /**
     * Loading more starts only from a pull past the footer, unlike the library, which by default
     * also starts it on its own when the content scrolls to its end.
     */
    private boolean canPullUp() {
        return mEnableLoadMore && isIdle();
    }

    /** Whether the content (or the scrolling view under the finger inside it) can scroll further. */
    private boolean contentCanScroll(int direction, float x, float y) {
        View content = contentView();
        if (content == null) {
            return false;
        }
        return canScroll(content, direction, x - content.getLeft() - content.getTranslationX(),
                y - content.getTop() - content.getTranslationY());
    }

    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cx < child.getWidth() && cy >= 0 && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts a pull when the finger has moved far enough vertically and the content cannot follow. */
    private boolean tryStartDrag(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        float dx = ev.getX() - mDownX;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) < Math.abs(dx)) {
            return false;
        }
        if (dy > 0 && canPullDown() && !contentCanScroll(-1, mDownX, mDownY)) {
            mDragDirection = 1;
            mDragStartY = mDownY + mTouchSlop;
        } else if (dy < 0 && canPullUp() && !contentCanScroll(1, mDownX, mDownY)) {
            mDragDirection = -1;
            mDragStartY = mDownY - mTouchSlop;
        } else {
            return false;
        }
        cancelRetract();
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        setState(mDragDirection > 0 ? RefreshState.PullDownToRefresh : RefreshState.PullUpToLoad);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    private void onDrag(MotionEvent ev) {
        float offset = (ev.getY() - mDragStartY) * DRAG_RATE;
        if (mDragDirection > 0) {
            int height = headerHeight();
            int spinner = (int) Math.min(Math.max(offset, 0), maxDrag(height));
            moveSpinner(spinner, true);
            setState(height > 0 && spinner >= height ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            int height = footerHeight();
            int spinner = (int) Math.max(Math.min(offset, 0), -maxDrag(height));
            moveSpinner(spinner, true);
            setState(height > 0 && -spinner >= height ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    private void onRelease(boolean canceled) {
        mDragDirection = 0;
        if (!canceled && mState == RefreshState.ReleaseToRefresh) {
            startRefreshing();
        } else if (!canceled && mState == RefreshState.ReleaseToLoad && !mNoMoreData) {
            startLoading();
        } else {
            animateSpinner(0, new Runnable() {
                @Override
                public void run() {
                    if (mDragDirection == 0 && !isRefreshing() && !isLoading()) {
                        setState(RefreshState.None);
                    }
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragDirection = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                return mDragDirection != 0 || tryStartDrag(ev);
            default:
                return mDragDirection != 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // No child took the touch: follow it when a pull is possible (the content may be
                // too short to scroll, or empty).
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragDirection = 0;
                return mEnableRefresh || mEnableLoadMore;
            case MotionEvent.ACTION_MOVE:
                if (mDragDirection == 0) {
                    tryStartDrag(ev);
                }
                if (mDragDirection != 0) {
                    onDrag(ev);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragDirection != 0) {
                    onRelease(ev.getActionMasked() == MotionEvent.ACTION_CANCEL);
                }
                return true;
            default:
                return true;
        }
    }
}
