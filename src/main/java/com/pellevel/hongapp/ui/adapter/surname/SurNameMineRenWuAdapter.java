/*
 * Lists SurnameTask entries as rows with a thumbnail, name, reward and a status label, and reports
 * a tap as the task's id. Data comes from the constructor or updateList, which swaps the reference
 * and redraws all rows. onBindViewHolder reads the task at each position, converts receive_status
 * into a label, and attaches the click handler. The ViewHolder looks up its four views once when
 * it is created.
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

public class SurNameMineRenWuAdapter extends RecyclerView.Adapter<SurNameMineRenWuAdapter.ViewHolder> {
    /**
     * The constructor overwrites this list. If the constructor is given null, getItemCount throws
     * NullPointerException.
     */
    private List<SurnameTask> dataList = new ArrayList<>();
    private Context context;
    private int type = 0;
    private OnItemClickListener listener;

    public SurNameMineRenWuAdapter(Context context, List<SurnameTask> dataList, OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    /**
     * Stores the given list by reference and redraws every row.
     */
    public void updateList(List<SurnameTask> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public SurNameMineRenWuAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.surname_task_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SurNameMineRenWuAdapter.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        SurnameTask task = dataList.get(position);
        Glide.with(context).load(task.thumbnail_image).into(holder.a_iv);
        holder.name_tv.setText(task.name);
        // The reward is followed by the unit text " LNC". For example, a reward of 5 shows "5
        // LNC".
        holder.wx_chat_no.setText(task.reward+" LNC");
        // Status 0 through 3 map to the labels claimed, under review, completed and rejected. Any
        // other value leaves the label's text as it was, whether from the layout or an earlier
        // bind.
        if (task.receive_status == 0) {
            holder.qer_iv.setText("已领取");
        } else if (task.receive_status == 1) {
            holder.qer_iv.setText("审核中");
        } else if (task.receive_status == 2) {
            holder.qer_iv.setText("已完成");
        } else if (task.receive_status == 3) {
            holder.qer_iv.setText("已驳回");
        }
        // The handler captures this bind's task and reports only its id.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps are ignored.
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

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface OnItemClickListener {
        /**
         * Receives the task's id string.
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
