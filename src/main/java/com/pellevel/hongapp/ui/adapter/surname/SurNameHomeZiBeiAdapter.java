/*
 * Lists SurnameHomeZiBeiZiPai entries as text rows showing each entry's title, and reports a tap
 * as the entry's content_url and title. The list is set by the constructor and replaced by
 * updateList, which redraws everything. onCreateViewHolder inflates a row, the ViewHolder finds
 * its TextView once, and onBindViewHolder fills it and attaches the click handler.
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

public class SurNameHomeZiBeiAdapter extends RecyclerView.Adapter<SurNameHomeZiBeiAdapter.ViewHolder> {
    /**
     * The constructor overwrites this list. If the constructor is given null, getItemCount throws
     * NullPointerException.
     */
    private List<SurnameHomeZiBeiZiPai> dataList = new ArrayList<>();
    private Context context;
    private int type = 0;
    private OnItemClickListener listener;

    public SurNameHomeZiBeiAdapter(Context context, List<SurnameHomeZiBeiZiPai> dataList, OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list, not a copy, and redraws every row.
     */
    public void updateList(List<SurnameHomeZiBeiZiPai> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public SurNameHomeZiBeiAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.surname_home_zibeizipai_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SurNameHomeZiBeiAdapter.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        // Only the title is shown here. The search adapter shows the name field of the same type
        // instead.
        SurnameHomeZiBeiZiPai ziPai = dataList.get(position);
        holder.xingshi_tv.setText(ziPai.title);
        // The click captures this bind's entry and passes its url and title in that order.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(ziPai.content_url,ziPai.title);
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
         * The first argument is the entry's content_url and the second its title.
         */
        void onItemClick(String titleurl,String titlename);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView xingshi_tv;
        public ViewHolder(View itemView) {
            super(itemView);
            xingshi_tv = itemView.findViewById(R.id.xingshi_tv);
        }
    }
}
