/*
 * Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout): a small working
 * replacement written from this app's calls.
 */
package com.lcodecore.tkrefreshlayout;

/** The listener of a TwinklingRefreshLayout; the screen overrides what it needs. */
public abstract class RefreshListenerAdapter {

    /** A pull-down or startRefresh() began a refresh; end it with finishRefreshing(). */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }
}
