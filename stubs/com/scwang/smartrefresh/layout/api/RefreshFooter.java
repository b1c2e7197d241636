/*
 * Replacement of SmartRefreshLayout 1.x: a footer, shown below the content while pulling up.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /**
     * Told when the layout marks or clears "no more data".
     * @return whether the footer shows that state itself
     */
    default boolean setNoMoreData(boolean noMoreData) {
        return false;
    }
}
