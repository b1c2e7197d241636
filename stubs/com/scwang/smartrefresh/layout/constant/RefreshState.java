/*
 * Replacement of SmartRefreshLayout 1.x: the states a layout goes through, told to its header and
 * footer through RefreshInternal.onStateChanged.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * Fewer states than the library's enum, which also has the canceled, released and two-level ones.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
