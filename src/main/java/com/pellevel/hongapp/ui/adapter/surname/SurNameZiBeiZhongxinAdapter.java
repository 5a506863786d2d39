/*
 * Shows ZiBeiJiazu records as RecyclerView rows, one per list entry, each giving the record's name
 * and "创建时间：" followed by its addtime_text. A tap on a row passes that row's record to the
 * listener given at construction. updateList swaps in a whole new list and redraws every row.
 */
package com.pellevel.hongapp.ui.adapter.surname;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.surname.ZiBeiJiazu;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the user's families as a name and a creation time. A tap on the row reports the family.
 */
public class SurNameZiBeiZhongxinAdapter extends RecyclerView.Adapter<SurNameZiBeiZhongxinAdapter.ViewHolder> {
    /**
     * The list the caller passes is kept as is, so getItemCount reads its current size; it must
     * not be null, or size() throws.
     */
    private List<ZiBeiJiazu> dataList = new ArrayList<>();
    private Context context;
    /**
     * May be null; taps are then ignored.
     */
    private OnItemClickListener listener;

    public SurNameZiBeiZhongxinAdapter(Context context, List<ZiBeiJiazu> dataList, OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    /**
     * notifyDataSetChanged rebinds every row and gives no per-item animation, since the old and
     * new lists are not compared.
     */
    public void updateList(List<ZiBeiJiazu> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public SurNameZiBeiZhongxinAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.surname_zibei_zhongxin_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SurNameZiBeiZhongxinAdapter.ViewHolder holder, int position) {
        // A row is bound again for each position it shows, so its texts always come from the
        // record at that position.
        ZiBeiJiazu ziBeiJiazu = dataList.get(position);
        holder.name_tv.setText(ziBeiJiazu.name);
        holder.time_tv.setText("创建时间：" + ziBeiJiazu.addtime_text);
        // A new listener is set on each bind and captures this bind's record, so a recycled row
        // reports the record it shows now, not an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(ziBeiJiazu);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(ZiBeiJiazu ziBeiJiazu);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name_tv;
        TextView time_tv;
        public ViewHolder(View itemView) {
            super(itemView);
            // Both ids are looked up once when the row view is made, not on every bind.
            name_tv = itemView.findViewById(R.id.name_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
        }
    }
}
