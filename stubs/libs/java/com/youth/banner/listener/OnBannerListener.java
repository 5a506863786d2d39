/*
 * Stand-in for the youth banner library (com.youth.banner): a small working replacement written
 * from this app's calls.
 */
package com.youth.banner.listener;

/** Told the 0-based position of the tapped banner image. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
