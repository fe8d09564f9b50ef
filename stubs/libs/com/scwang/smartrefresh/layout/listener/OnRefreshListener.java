/*
 * Stand-in for SmartRefreshLayout: a small working replacement written from this app's calls, not
 * the library's code.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Called when a refresh starts (pull down or autoRefresh).
 */
public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
