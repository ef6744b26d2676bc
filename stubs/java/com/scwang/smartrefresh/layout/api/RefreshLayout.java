/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), which no registry here serves:
 * the layout as its refresh and load-more listeners see it, with the calls that end each state.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends the refreshing state; success false means the refresh failed. */
    RefreshLayout finishRefresh(boolean success);

    /** Ends the loading state; success false means the load failed. */
    RefreshLayout finishLoadMore(boolean success);
}
