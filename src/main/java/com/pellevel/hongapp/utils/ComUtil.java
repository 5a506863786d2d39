package com.pellevel.hongapp.utils;

import android.content.Context;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

/**
 * Screen sizes and the pull-to-refresh header.
 */
public class ComUtil {

    /**
     * The screen width in px.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A pull-down header for a TwinklingRefreshLayout.
     */
    public static IHeaderView refresh(Context context) {
        return new SinaRefreshView(context);
    }
}
