/*
 * Lists SurnameHomeZiBeiZiPai search results as text rows showing each entry's name, and hands the
 * whole tapped entry to the listener's onItemObjectClick. The list comes from the constructor or
 * updateList, which swaps the reference and redraws all rows. onBindViewHolder reads the entry at
 * the position, sets the single TextView and installs the click handler.
 */
package com.pellevel.hongapp.ui.adapter.surname;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.surname.SurnameHomeZiBeiZiPai;

import java.util.ArrayList;
import java.util.List;

public class SurNameHomeZiBeiSearchAdapter extends RecyclerView.Adapter<SurNameHomeZiBeiSearchAdapter.ViewHolder> {
    /**
     * The constructor overwrites this list. If the constructor is given null, getItemCount throws
     * NullPointerException.
     */
    private List<SurnameHomeZiBeiZiPai> dataList = new ArrayList<>();
    private Context context;
    private int type = 0;
    private OnItemClickListener listener;

    public SurNameHomeZiBeiSearchAdapter(Context context, List<SurnameHomeZiBeiZiPai> dataList, OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    /**
     * Stores the given list by reference and redraws every row, so a new search result set
     * replaces the old one in one call.
     */
    public void updateList(List<SurnameHomeZiBeiZiPai> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public SurNameHomeZiBeiSearchAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.surname_search_zibeizipai_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SurNameHomeZiBeiSearchAdapter.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        SurnameHomeZiBeiZiPai ziPai = dataList.get(position);
        // Shows the entry's name field. The home list adapter shows title for the same type.
        holder.name_tv.setText(ziPai.name);
        // The handler captures the entry bound here and passes the object itself, so the listener
        // can read any of its fields.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemObjectClick(ziPai);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface OnItemClickListener {
        /**
         * Receives the full entry rather than selected fields.
         */
        void onItemObjectClick(SurnameHomeZiBeiZiPai ziPai);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name_tv;
        public ViewHolder(View itemView) {
            super(itemView);
            name_tv = itemView.findViewById(R.id.name_tv);
        }
    }
}
