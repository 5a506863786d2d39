/*
 * Stand-in for the youth banner library (com.youth.banner): a small working replacement written
 * from this app's calls.
 */
package com.youth.banner;

/** Values for Banner.setBannerStyle and Banner.setIndicatorGravity. */
public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = 6;
}
