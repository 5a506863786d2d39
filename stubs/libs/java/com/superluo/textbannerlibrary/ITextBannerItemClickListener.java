/*
 * Stand-in for the TextBannerView library (com.superluo.textbannerlibrary): a small working
 * replacement written from this app's calls.
 */
package com.superluo.textbannerlibrary;

/** Told the tapped line and its 0-based position in the list given to setDatas. */
public interface ITextBannerItemClickListener {
    void onItemClick(String data, int position);
}
