/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx): a small working replacement
 * written from this app's calls.
 */
package com.github.jdsjlzx.interfaces;

/** Called when the list is pulled down at its top. */
public interface OnRefreshListener {
    void onRefresh();
}
