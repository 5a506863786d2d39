/*
 * Stand-in for the youth banner library (com.youth.banner): a small working replacement written
 * from this app's calls.
 */
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** Page change animations for Banner.setBannerAnimation. */
public class Transformer {

    /** The plain sliding of the pages. */
    public static Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
