/*
 * Lists SurnameHomeNews entries as rows with an image, title and creation time, and reports a tap
 * as the item's content_url and title. The list is set by the constructor and replaced by
 * updateList, which redraws all rows. onCreateViewHolder inflates a row, the ViewHolder finds its
 * three views once, and onBindViewHolder fills them and attaches the click handler.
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
import com.pellevel.hongapp.model.surname.SurnameHomeNews;

import java.util.ArrayList;
import java.util.List;

public class SurNameNewAdapter extends RecyclerView.Adapter<SurNameNewAdapter.ViewHolder> {
    /**
     * The constructor overwrites this list. If the constructor is given null, getItemCount throws
     * NullPointerException.
     */
    private List<SurnameHomeNews> dataList = new ArrayList<>();
    private Context context;
    private int type = 0;
    private OnItemClickListener listener;

    public SurNameNewAdapter(Context context, List<SurnameHomeNews> dataList, OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself, not a copy, and redraws every row. Later edits to that list
     * need another notify call.
     */
    public void updateList(List<SurnameHomeNews> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public SurNameNewAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.surname_home_new_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SurNameNewAdapter.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        SurnameHomeNews news = dataList.get(position);
        // Glide loads news.image asynchronously, bound to the adapter's context.
        Glide.with(context).load(news.image).into(holder.a_iv);
        holder.name_tv.setText(news.title);
        // createtime is shown exactly as stored, with no formatting here.
        holder.date_tv.setText(news.createtime);
        // The handler captures the news item from this bind and passes its url and title in that
        // order.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(news.content_url,news.title);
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
         * titleurl receives content_url and titlename receives title.
         */
        void onItemClick(String titleurl,String titlename);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView a_iv;
        TextView name_tv, date_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            a_iv = itemView.findViewById(R.id.a_iv);
            name_tv = itemView.findViewById(R.id.name_tv);
            date_tv = itemView.findViewById(R.id.date_tv);
        }
    }
}
