/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x: a small working replacement written from this
 * app's calls, not the library's code.
 */
package com.chad.library.adapter.base.entity;

/**
 * An item that tells a BaseMultiItemQuickAdapter which of its layouts to use.
 */
public interface MultiItemEntity {

    int getItemType();
}
