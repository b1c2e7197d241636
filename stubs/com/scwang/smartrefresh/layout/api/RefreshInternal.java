/*
 * Replacement of SmartRefreshLayout 1.x: what a header and a footer have in common. Every method but
 * getView has a default, so a custom header (a View implementing RefreshHeader) only overrides what it
 * shows.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {

    /** The view that the layout adds and moves; a header that is itself a View returns this. */
    default View getView() {
        return (View) this;
    }

    /** Colours of the theme: [0] the background, [1] the text or accent. */
    default void setPrimaryColors(int... colors) {
    }

    /** Called on every change of the layout's state. */
    default void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
    }

    /**
     * Called while the header or footer is pulled out or slides back.
     * @param percent offset / height (1 = fully out)
     */
    default void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    /**
     * Called when the refresh or load-more ends.
     * @return how many milliseconds the layout waits (showing the finish text) before sliding it back
     */
    default int onFinish(RefreshLayout layout, boolean success) {
        return 0;
    }
}
