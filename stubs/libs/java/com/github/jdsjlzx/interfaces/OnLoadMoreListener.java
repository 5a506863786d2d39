/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx): a small working replacement
 * written from this app's calls.
 */
package com.github.jdsjlzx.interfaces;

/** Called when the last row of the list shows after a scroll. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
