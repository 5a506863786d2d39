/*
 * Lists SurnameGuWenDetail entries as rows with an image and a title, and reports taps to an
 * OnItemClickListener as the entry's content_url and title. The data comes from the constructor or
 * updateList. updateList swaps in the given list and redraws all rows. onBindViewHolder reads the
 * entry at each position, fills the ViewHolder's two views and installs the click handler.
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

public class SurNameGuWenAdapter extends RecyclerView.Adapter<SurNameGuWenAdapter.ViewHolder> {
    /**
     * The constructor overwrites this list. If the constructor is given null, getItemCount throws
     * NullPointerException.
     */
    private List<SurnameGuWenDetail> dataList = new ArrayList<>();
    private Context context;
    private int type = 0;
    private OnItemClickListener listener;

    public SurNameGuWenAdapter(Context context, List<SurnameGuWenDetail> dataList, OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.listener = listener;
    }

    /**
     * Stores the given list by reference and redraws every row. Clearing or adding to that list
     * elsewhere needs another notify call to show.
     */
    public void updateList(List<SurnameGuWenDetail> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public SurNameGuWenAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.surname_guwen_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SurNameGuWenAdapter.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        SurnameGuWenDetail detail = dataList.get(position);
        holder.home_gw_item_tv01.setText(detail.title);
        // Glide loads detail.image asynchronously into the image view, tied to the adapter's
        // context rather than the row.
        Glide.with(context).load(detail.image).into(holder.home_gw_item_sv01);
        // The handler closes over the detail from this bind, so the values reported are the ones
        // shown at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener is set, taps are ignored.
                if (listener != null) {
                    listener.onItemClick(detail.content_url,detail.title);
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
         * Receives content_url as titleurl and title as titlename, in that order.
         */
        void onItemClick(String titleurl,String titlename);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        SelectableRoundedImageView home_gw_item_sv01;
        TextView home_gw_item_tv01;
        public ViewHolder(View itemView) {
            super(itemView);
            home_gw_item_sv01 = itemView.findViewById(R.id.home_gw_item_sv01);
            home_gw_item_tv01 = itemView.findViewById(R.id.home_gw_item_tv01);
        }
    }
}
