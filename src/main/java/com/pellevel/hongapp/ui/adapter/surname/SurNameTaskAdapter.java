/*
 * Adapter for task categories, each shown as an icon loaded by Glide with a name underneath.
 * Unlike the other adapters here, it has no updateList, so its list is set only at construction.
 * getItemCount treats a null list as empty, so binding runs only when a list exists.
 */
package com.pellevel.hongapp.ui.adapter.surname;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.surname.SurnameTaskCat;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds task categories as an icon with a name. A tap passes the category id to the listener.
 */
public class SurNameTaskAdapter extends RecyclerView.Adapter<SurNameTaskAdapter.ViewHolder> {
    private List<SurnameTaskCat> dataList = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;

    /**
     * The list may be null (no cat_list from the server): it then shows no items.
     */
    public SurNameTaskAdapter(Context context, List<SurnameTaskCat> dataList, OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public SurNameTaskAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // With no parent given, the layout_ attributes on the row's root view are not applied when
        // it is inflated.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.surname_task_cat_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SurNameTaskAdapter.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        // Reached only when the list is non-null, because a null list reports zero items.
        SurnameTaskCat taskCat = dataList.get(position);
        Glide.with(context).load(taskCat.image).into(holder.cat_iv);
        holder.cat_tv.setText(taskCat.name);
        // A new listener on each bind captures this row's category, so a recycled view reports the
        // category it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(taskCat.id);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The null check makes a null list show nothing, just as an empty list does.
        return dataList == null ? 0 : dataList.size();
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped category's id.
         */
        void onItemClick(String id);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cat_iv;
        TextView cat_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            cat_iv = itemView.findViewById(R.id.cat_iv);
            cat_tv = itemView.findViewById(R.id.cat_tv);
        }
    }
}
