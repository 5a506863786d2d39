/*
 * Lists SurnameCemetery entries as rows with an avatar image and a name, and hands the tapped
 * entry to an OnItemClickListener. The list is set by the constructor and replaced by updateList.
 * onCreateViewHolder inflates a row, the ViewHolder finds the image, name and content layout once,
 * and onBindViewHolder fills them and attaches the click handler to the content layout.
 */
package com.pellevel.hongapp.ui.adapter.surname;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.surname.SurnameCemetery;

import java.util.ArrayList;
import java.util.List;

public class SurNameJiNianAdapter extends RecyclerView.Adapter<SurNameJiNianAdapter.ViewHolder> {
    /**
     * The constructor overwrites this list. If the constructor is given null, getItemCount throws
     * NullPointerException.
     */
    private List<SurnameCemetery> dataList = new ArrayList<>();
    private Context context;
    private int type = 0;
    private OnItemClickListener listener;

    public SurNameJiNianAdapter(Context context, List<SurnameCemetery> dataList, OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list, not a copy, and redraws every row.
     */
    public void updateList(List<SurnameCemetery> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public SurNameJiNianAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_jiazu_jinian_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SurNameJiNianAdapter.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        SurnameCemetery cemetery = dataList.get(position);
        // Glide loads the avatar asynchronously and is tied to the adapter's context rather than
        // the row.
        Glide.with(context).load(cemetery.avatar).into(holder.image_iv);
        holder.name_tv.setText(cemetery.name);
        // The listener sits on context_ll, not on itemView, so taps count only inside that layout.
        // It captures the cemetery from this bind.
        holder.context_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing listener makes taps do nothing.
                if (listener != null) {
                    listener.onItemClick(cemetery);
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
        void onItemClick(SurnameCemetery cemetery);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image_iv;
        TextView name_tv;
        LinearLayout context_ll;
        public ViewHolder(View itemView) {
            super(itemView);
            image_iv = itemView.findViewById(R.id.image_iv);
            name_tv = itemView.findViewById(R.id.name_tv);
            context_ll = itemView.findViewById(R.id.context_ll);
        }
    }
}
