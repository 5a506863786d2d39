/*
 * Stand-in for the LRecyclerView library (com.github.jdsjlzx): a small working replacement
 * written from this app's calls.
 */
package com.github.jdsjlzx.recyclerview;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps the screen's adapter. Its rows keep the wrapped adapter's positions; after them comes one
 * footer row (the load-more hint), or, while the wrapped adapter has no rows, one row holding the
 * empty view. Both rows span the whole width of a grid.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_EMPTY = Integer.MIN_VALUE + 2;

    private final RecyclerView.Adapter innerAdapter;
    private View emptyView;
    private TextView footerView;
    private String footerText = "";

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        // Any change of the wrapped rows may add or remove the footer or empty row, so every
        // change is passed on as a whole-list change.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /** The number of the wrapped adapter's rows. */
    int getRowCount() {
        return innerAdapter.getItemCount();
    }

    void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    /** Shows the text in the footer row; an empty text hides it. */
    void setFooterText(String text) {
        footerText = text == null ? "" : text;
        if (footerView != null) {
            footerView.setText(footerText);
            footerView.setVisibility(footerText.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        int count = innerAdapter.getItemCount();
        if (count == 0) {
            return emptyView == null ? 0 : 1;
        }
        return count + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int count = innerAdapter.getItemCount();
        if (count == 0) {
            return TYPE_EMPTY;
        }
        return position < count ? innerAdapter.getItemViewType(position) : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER || viewType == TYPE_EMPTY) {
            FrameLayout slot = new FrameLayout(parent.getContext());
            slot.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new SlotHolder(slot);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SlotHolder) {
            View content = getItemViewType(position) == TYPE_EMPTY ? emptyView : footer(holder.itemView);
            ((SlotHolder) holder).show(content);
        } else {
            innerAdapter.onBindViewHolder(holder, position);
        }
    }

    private TextView footer(View slot) {
        if (footerView == null) {
            footerView = new TextView(slot.getContext());
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    slot.getResources().getDisplayMetrics());
            footerView.setPadding(pad, pad, pad, pad);
            footerView.setGravity(Gravity.CENTER);
            footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            footerView.setTextColor(0xFF999999);
            setFooterText(footerText);
        }
        return footerView;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup rows = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == TYPE_FOOTER || type == TYPE_EMPTY) {
                        return grid.getSpanCount();
                    }
                    return rows.getSpanSize(position);
                }
            });
        }
    }

    /** A full-width row that holds the footer or the empty view (one view, moved between rows). */
    private static class SlotHolder extends RecyclerView.ViewHolder {
        SlotHolder(View itemView) {
            super(itemView);
        }

        void show(View content) {
            ViewGroup slot = (ViewGroup) itemView;
            if (content == null || content.getParent() == slot) {
                return;
            }
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            slot.removeAllViews();
            slot.addView(content, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
