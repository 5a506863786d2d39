/*
 * Adapter for committee entries. Count and binding read the list from the constructor or
 * updateList directly, so that list must not be null. Unlike the other adapters here, it inflates
 * rows against the list itself, so the row layout's own size attributes apply. Each bind attaches
 * a fresh click listener holding that row's entry.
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
import com.pellevel.hongapp.model.surname.SurnameGuWenDetail;
import com.pellevel.hongapp.ui.widget.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds committee entries as an image, title and description, in the row the home page uses for
 * the same items. A tap passes the item's content_url and title to the listener.
 */
public class SurNameXiuPuAdapter extends RecyclerView.Adapter<SurNameXiuPuAdapter.ViewHolder> {
    private List<SurnameGuWenDetail> dataList = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;

    public SurNameXiuPuAdapter(Context context, List<SurnameGuWenDetail> dataList, OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    /**
     * Replaces the whole list; notifyDataSetChanged rebinds every visible row.
     */
    public void updateList(List<SurnameGuWenDetail> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public SurNameXiuPuAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot set to false resolves the root's layout_ attributes
        // against the list without adding the view; RecyclerView adds it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.surname_home_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SurNameXiuPuAdapter.ViewHolder holder, int position) {
        // Captured by the click listener below, so each bound row reports its own entry even after
        // its view is recycled.
        final SurnameGuWenDetail detail = dataList.get(position);
        Glide.with(context).load(detail.image).into(holder.a_iv);
        holder.name_tv.setText(detail.title);
        // The description is shown in wx_chat_no, the row layout's second text line.
        holder.wx_chat_no.setText(detail.description);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes content_url first, then title, in the order the interface declares.
                    listener.onItemClick(detail.content_url, detail.title);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Size of the list currently held; a null list is not guarded here.
        return dataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(String titleurl, String titlename);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        SelectableRoundedImageView a_iv;
        TextView name_tv, wx_chat_no;

        public ViewHolder(View itemView) {
            super(itemView);
            a_iv = itemView.findViewById(R.id.a_iv);
            name_tv = itemView.findViewById(R.id.name_tv);
            wx_chat_no = itemView.findViewById(R.id.wx_chat_no);
        }
    }
}
