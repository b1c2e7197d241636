/*
 * Replacement of SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout, no registry serves
 * it): the interface that the refresh and load-more listeners receive. SmartRefreshLayout implements it.
 * Only the members the app calls; setters return the layout so calls chain as in the real API.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    /** Turns pulling down to refresh on or off (on by default). */
    RefreshLayout setEnableRefresh(boolean enabled);

    /** Turns pulling up to load more on or off (off until this or a load-more listener turns it on). */
    RefreshLayout setEnableLoadMore(boolean enabled);

    /** Replaces the header shown above the content while pulling down. */
    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Also turns load more on, unless setEnableLoadMore was called before. */
    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends a refresh: the header shows its finish text and slides back. */
    RefreshLayout finishRefresh();

    /** Ends a load-more successfully. */
    RefreshLayout finishLoadMore();

    /** Ends a load-more; success false means the page failed to load. */
    RefreshLayout finishLoadMore(boolean success);

    /** Ends a load-more and marks that there is no more data: pulling up no longer loads. */
    RefreshLayout finishLoadMoreWithNoMoreData();

    /** Marks or clears "no more data" (the footer says so, pulling up does not load). */
    RefreshLayout setNoMoreData(boolean noMoreData);

    /**
     * Starts a refresh as if the user had pulled: on the main thread's next turn the header opens and
     * the refresh listener is called (so a listener set right after this call is the one called).
     * @return false when refreshing is turned off or the layout is busy.
     */
    boolean autoRefresh();

    boolean isRefreshing();

    boolean isLoading();
}
