/*
 * Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout): a small working
 * replacement written from this app's calls.
 */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A pull-to-refresh container around one content child. Pulling the content down while it is at
 * its top moves it down under the header; letting go after the header height, or startRefresh(),
 * calls the listener's onRefresh, and the content stays moved down until finishRefreshing().
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private final float headerHeight;
    private final int touchSlop;
    private IHeaderView headerView;
    private RefreshListenerAdapter listener;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean dragging;
    private float downX;
    private float downY;
    private float pullDistance;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(IHeaderView headerView) {
        if (this.headerView != null) {
            removeView(this.headerView.getView());
        }
        this.headerView = headerView;
        View view = headerView.getView();
        view.setVisibility(GONE);
        // Behind the content, which moves down to uncover it.
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, (int) headerHeight, Gravity.TOP));
    }

    /** Kept; this stand-in has no load-more at the bottom. */
    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    /** Shows the header and calls onRefresh, as a pull would. */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        // The header appears at once and onRefresh runs inside this call, before startRefresh
        // returns; the library animates the header open instead of jumping to it.
        setPull(headerHeight);
        if (headerView != null) {
            headerView.startAnim();
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    /** Ends the refresh: the content moves back up over the header. */
    public void finishRefreshing() {
        refreshing = false;
        // The content snaps straight back up in this stub; the library animates the header closed.
        setPull(0);
        if (headerView != null) {
            headerView.reset();
        }
    }

    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (headerView == null || child != headerView.getView()) {
                return child;
            }
        }
        return null;
    }

    private void setPull(float distance) {
        pullDistance = distance;
        View content = content();
        if (content != null) {
            content.setTranslationY(distance);
        }
        if (headerView != null) {
            headerView.getView().setVisibility(distance > 0 ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View content = content();
                boolean atTop = content == null || !content.canScrollVertically(-1);
                if (!refreshing && atTop && dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !refreshing && ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    float pulled = Math.max(0, Math.min((ev.getY() - downY) / 2, headerHeight * 2));
                    setPull(pulled);
                    if (headerView != null) {
                        headerView.onPullingDown(pulled / headerHeight);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullDistance >= headerHeight) {
                        startRefresh();
                    } else {
                        finishRefreshing();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
