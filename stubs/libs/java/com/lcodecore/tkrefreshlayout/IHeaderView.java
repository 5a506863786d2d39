/*
 * Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout): a small working
 * replacement written from this app's calls.
 */
package com.lcodecore.tkrefreshlayout;

import android.view.View;

/** The header shown above the content of a TwinklingRefreshLayout while pulling and refreshing. */
public interface IHeaderView {

    View getView();

    /** The content is pulled down; fraction 1 or more means a release now refreshes. */
    void onPullingDown(float fraction);

    /** The refresh has started. */
    void startAnim();

    /** The refresh has ended or the pull was let go too early. */
    void reset();
}
