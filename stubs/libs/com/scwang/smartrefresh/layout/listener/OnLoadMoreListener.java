/*
 * Stand-in for SmartRefreshLayout: a small working replacement written from this app's calls, not
 * the library's code.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Called when a load-more starts (pull up at the end of the content).
 */
public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
