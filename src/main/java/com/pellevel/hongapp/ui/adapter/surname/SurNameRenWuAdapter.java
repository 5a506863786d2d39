/*
 * Adapter for a task list. Each row shows the thumbnail loaded by Glide, the name, the reward
 * followed by " LNC", and a claim label chosen from user_task_status. getItemCount and binding
 * read the list reference given to the constructor or to updateList directly, so that list must
 * not be null.
 */
package com.pellevel.hongapp.ui.adapter.surname;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.surname.SurnameTask;
import com.pellevel.hongapp.ui.widget.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds tasks with thumbnail, name, reward and whether the user has claimed it. A tap passes the
 * task id to the listener.
 */
public class SurNameRenWuAdapter extends RecyclerView.Adapter<SurNameRenWuAdapter.ViewHolder> {
    /**
     * This initial empty list is replaced by the constructor's argument.
     */
    private List<SurnameTask> dataList = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;

    public SurNameRenWuAdapter(Context context, List<SurnameTask> dataList, OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void updateList(List<SurnameTask> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public SurNameRenWuAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // With no parent given, the layout_ attributes on the row's root view are not applied when
        // it is inflated.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.surname_task_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SurNameRenWuAdapter.ViewHolder holder, int position) {
        // The position is stored as the row's tag; nothing in this adapter reads it.
        holder.itemView.setTag(position);
        SurnameTask task = dataList.get(position);
        Glide.with(context).load(task.thumbnail_image).into(holder.a_iv);
        holder.name_tv.setText(task.name);
        // For example, a reward of 5 shows as "5 LNC".
        holder.wx_chat_no.setText(task.reward + " LNC");
        // Only status 1 shows 已领取; any other value, including 0, shows 领取.
        if (task.user_task_status == 1) {
            holder.qer_iv.setText("已领取");
        } else {
            holder.qer_iv.setText("领取");
        }
        // A new listener on each bind captures this row's task, so a recycled view reports the
        // task it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(task.id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped task's id string.
         */
        void onItemClick(String id);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        SelectableRoundedImageView a_iv;
        TextView name_tv, wx_chat_no, qer_iv;

        public ViewHolder(View itemView) {
            super(itemView);
            a_iv = itemView.findViewById(R.id.a_iv);
            name_tv = itemView.findViewById(R.id.name_tv);
            wx_chat_no = itemView.findViewById(R.id.wx_chat_no);
            qer_iv = itemView.findViewById(R.id.qer_iv);
        }
    }
}
