/*
 * Stand-in for the options picker library (com.bigkoo.pickerview): a small working replacement
 * written from this app's calls.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Told the chosen index of each list (0 for a list not used) when the picker is confirmed. */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
