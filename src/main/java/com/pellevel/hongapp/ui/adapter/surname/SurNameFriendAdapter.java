/*
 * Shows SurnameFriendInfo entries in a RecyclerView, one row per entry with an avatar, the
 * nickname and mobile on one line, and a registration-time line, and hands the tapped entry to an
 * OnItemClickListener. The list arrives through the constructor or updateList. onCreateViewHolder
 * inflates a row, the ViewHolder looks up its views once, and onBindViewHolder fills them for each
 * position.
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
import com.pellevel.hongapp.model.surname.SurnameFriendInfo;
import com.pellevel.hongapp.ui.widget.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SurNameFriendAdapter extends RecyclerView.Adapter<SurNameFriendAdapter.ViewHolder> {
    /**
     * The constructor replaces this empty list. If the constructor is given null, getItemCount
     * throws NullPointerException.
     */
    private List<SurnameFriendInfo> dataList = new ArrayList<>();
    private Context context;
    private int type = 0;
    private OnItemClickListener listener;

    public SurNameFriendAdapter(Context context, List<SurnameFriendInfo> dataList, OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row. Later changes to that
     * list appear only after another notify call.
     */
    public void updateList(List<SurnameFriendInfo> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public SurNameFriendAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.surname_friend_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SurNameFriendAdapter.ViewHolder holder, int position) {
        // The tag is set again on every bind, so it always holds the position the holder currently
        // shows.
        holder.itemView.setTag(position);
        SurnameFriendInfo friend = dataList.get(position);
        Glide.with(context).load(friend.avatar).into(holder.a_iv);
        // Nickname and mobile share one TextView, separated by eight spaces. For example, nickname
        // "Li" with mobile "100" shows "Li        100".
        holder.name_tv.setText(friend.nickname + "        " + friend.mobile);
        holder.date_tv.setText("注册时间：" + friend.jointime_text);
        // The handler captures the friend from this bind, so a tap reports the entry shown when
        // the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(friend);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Returning the position gives every row its own view type, so a holder is reused only for the
     * row at that same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(SurnameFriendInfo friend);
    }


    /**
     * Row views are looked up once when the holder is built, so binding makes no findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        SelectableRoundedImageView a_iv;
        TextView name_tv, date_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            a_iv = itemView.findViewById(R.id.a_iv);
            name_tv = itemView.findViewById(R.id.name_tv);
            date_tv = itemView.findViewById(R.id.date_tv);
        }
    }
}
