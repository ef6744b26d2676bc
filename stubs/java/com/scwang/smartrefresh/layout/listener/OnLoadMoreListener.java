/*
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout), which no registry here serves:
 * called when the user pulls up at the end of the content (or autoLoadMore() is called).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
