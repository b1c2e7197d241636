/*
 * Replacement for BaseRecyclerViewAdapterHelper 2.x's listener.SimpleClickListener (the 2.x library
 * is served by no registry here). Added to a RecyclerView with addOnItemTouchListener, it watches
 * taps on the rows of a BaseQuickAdapter: a tap inside a child view that the row registered with
 * BaseViewHolder.addOnClickListener is a child click, any other tap on a data row an item click.
 * Positions are data indexes; the header and load-more rows are ignored. Touches are never
 * consumed.
 */
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView != rv || gestureDetector == null) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureListener());
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(e);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return dispatch(e);
        }
    }

    private boolean dispatch(MotionEvent e) {
        if (recyclerView == null || !(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return false;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        View row = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (row == null) {
            return false;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(row);
        if (!(holder instanceof BaseViewHolder) || holder.getLayoutPosition() < 0) {
            return false;
        }
        int type = holder.getItemViewType();
        // Only header and load-more rows are skipped here. The library's listener also skips
        // footer and empty-view rows, so in this stub a tap on those rows reaches onItemClick.
        if (type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.LOADING_VIEW) {
            return false;
        }
        int position = holder.getLayoutPosition() - adapter.getHeaderLayoutCount();
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        for (Integer id : baseHolder.getChildClickViewIds()) {
            View child = row.findViewById(id);
            if (child != null && child.isShown() && inside(child, e)) {
                onItemChildClick(adapter, child, position);
                return true;
            }
        }
        onItemClick(adapter, row, position);
        return true;
    }

    private static boolean inside(View child, MotionEvent e) {
        Rect rect = new Rect();
        if (!child.getGlobalVisibleRect(rect)) {
            return false;
        }
        return rect.contains((int) e.getRawX(), (int) e.getRawY());
    }
}
