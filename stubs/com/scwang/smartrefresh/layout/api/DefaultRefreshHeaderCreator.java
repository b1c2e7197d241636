/*
 * Replacement of SmartRefreshLayout 1.x: builds the header of every layout that has none of its own
 * (SmartRefreshLayout.setDefaultRefreshHeaderCreator).
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
