/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx): a small working replacement
 * written from this app's calls.
 */
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * A RecyclerView with pull-to-refresh and load-more.
 * <ul>
 * <li>Refresh: pulling the list down at its top by more than the header height calls the
 * OnRefreshListener; a hint is drawn above the rows until
 * refreshComplete.</li>
 * <li>Load-more: when the last row shows after a scroll (a drag, a fling or scrollToPosition), the
 * OnLoadMoreListener is called, unless a refresh or load is running or setNoMore(true) was
 * called. The footer row shows the loading hint meanwhile and the "no more" hint after
 * setNoMore(true).</li>
 * <li>The empty view is shown as the only row while the wrapped adapter has no rows.</li>
 * </ul>
 * The adapter must be an LRecyclerViewAdapter for the footer and the empty view.
 */
public class LRecyclerView extends RecyclerView {

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private LRecyclerViewAdapter wrapper;
    private View emptyView;

    private String loadingHint = "正在加载...";
    private String noMoreHint = "没有更多了";
    private String noNetworkHint = "网络不给力";

    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private boolean scrollRequested;

    private final int basePaddingTop;
    private final float headerHeight;
    private float downY;
    private float pullDistance;
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        basePaddingTop = getPaddingTop();
        headerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        hintPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        hintPaint.setColor(0xFF999999);
        hintPaint.setTextAlign(Paint.Align.CENTER);
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        wrapper = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        if (wrapper != null) {
            if (emptyView != null) {
                wrapper.setEmptyView(emptyView);
            }
            updateFooter();
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        if (wrapper != null) {
            wrapper.setEmptyView(emptyView);
        }
    }

    /** Footer texts while loading more, after setNoMore(true), and without a network (kept). */
    public void setFooterViewHint(String loading, String noMore, String noNetwork) {
        loadingHint = loading;
        noMoreHint = noMore;
        noNetworkHint = noNetwork;
        updateFooter();
    }

    /** Accepted; the stand-in draws a text hint instead of a progress animation. */
    public void setRefreshProgressStyle(int style) {
    }

    /** Accepted; the stand-in draws a text hint instead of an arrow. */
    public void setArrowImageView(int resId) {
    }

    /** Accepted; the footer shows the loading text instead of a progress animation. */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Ends the running refresh or load-more; the count of rows now shown is not needed. */
    public void refreshComplete(int pageSize) {
        refreshing = false;
        loadingMore = false;
        setPull(0);
        updateFooter();
    }

    /**
     * true: no more pages, load-more stops and the footer says so; false: load-more is on again.
     * Either way a running load-more ends; a running refresh ends only with refreshComplete.
     */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        updateFooter();
    }

    private void startRefresh() {
        refreshing = true;
        setPull(headerHeight);
        refreshListener.onRefresh();
    }

    private void updateFooter() {
        if (wrapper != null) {
            String text = noMore ? noMoreHint : loadingMore ? loadingHint : "";
            wrapper.setFooterText(text);
            if (text.length() > 0) {
                post(revealFooter);
            }
        }
    }

    /** A footer that gets a text while the last row shows is scrolled into view. */
    private final Runnable revealFooter = new Runnable() {
        @Override
        public void run() {
            int rows = wrapper == null ? 0 : wrapper.getRowCount();
            int last = lastVisiblePosition();
            if (rows > 0 && last == rows - 1) {
                LRecyclerView.super.scrollToPosition(rows);
            }
        }
    };

    // ---- pull to refresh ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (refreshListener != null && !refreshing) {
                    if (canScrollVertically(-1)) {
                        downY = ev.getRawY();
                    } else {
                        float pulled = (ev.getRawY() - downY) / 2;
                        setPull(Math.max(0, Math.min(pulled, headerHeight * 2)));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing) {
                    boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && pullDistance >= headerHeight;
                    if (release) {
                        startRefresh();
                    } else {
                        setPull(0);
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Moves the rows down by the pulled distance, leaving room for the hint. */
    private void setPull(float distance) {
        if (distance == pullDistance) {
            return;
        }
        pullDistance = distance;
        setPadding(getPaddingLeft(), basePaddingTop + (int) distance, getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        String hint = refreshing ? "正在刷新..." : pullDistance >= headerHeight ? "释放立即刷新"
                : pullDistance > 0 ? "下拉刷新" : null;
        if (hint != null) {
            float y = basePaddingTop + pullDistance / 2 + hintPaint.getTextSize() / 3;
            canvas.drawText(hint, getWidth() / 2f, y, hintPaint);
        }
    }

    // ---- load more ----

    @Override
    public void scrollToPosition(int position) {
        scrollRequested = true;
        super.scrollToPosition(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scrollRequested) {
            scrollRequested = false;
            checkLoadMore();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    private void checkLoadMore() {
        if (noMore) {
            post(revealFooter);
        }
        if (loadMoreListener == null || wrapper == null || refreshing || loadingMore || noMore) {
            return;
        }
        int rows = wrapper.getRowCount();
        if (rows == 0 || lastVisiblePosition() < rows - 1) {
            return;
        }
        loadingMore = true;
        updateFooter();
        if (isComputingLayout()) {
            post(new Runnable() {
                @Override
                public void run() {
                    loadMoreListener.onLoadMore();
                }
            });
        } else {
            loadMoreListener.onLoadMore();
        }
    }

    private int lastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        int count = getChildCount();
        return count == 0 ? NO_POSITION : getChildAdapterPosition(getChildAt(count - 1));
    }
}
