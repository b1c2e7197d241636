/*
 * Replacement of SmartRefreshLayout 1.x: called when a pull down past the header (or autoRefresh)
 * starts a refresh.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
