/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx): a small working replacement
 * written from this app's calls.
 */
package com.github.jdsjlzx.recyclerview;

/** The progress animations for setRefreshProgressStyle and setLoadingMoreProgressStyle. */
public class ProgressStyle {
    public static final int BallSpinFadeLoader = 22;
    public static final int LineSpinFadeLoader = 23;
}
