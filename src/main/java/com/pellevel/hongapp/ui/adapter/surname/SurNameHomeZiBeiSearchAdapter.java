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

/**
 * Search results over the SurnameHomeZiBeiZiPai model, shown by name. A tap passes the whole item
 * rather than a URL and title.
 */
public class SurNameHomeZiBeiSearchAdapter extends RecyclerView.Adapter<SurNameHomeZiBeiSearchAdapter.ViewHolder> {
    private List<SurnameHomeZiBeiZiPai> feedBackBeanList = new ArrayList<>();
    private Context context;
    private int type = 0;
    private OnItemClickListener listener;

    /**
     * The list is kept by reference and must not be null, as getItemCount reads its size. The
     * listener may be null.
     */
    public SurNameHomeZiBeiSearchAdapter(Context context, List<SurnameHomeZiBeiZiPai> feedBackc, OnItemClickListener listener) {
        this.context = context;
        this.feedBackBeanList = feedBackc;
        this.listener = listener;
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void UpdateUOrePoolJiaoYiBall(List<SurnameHomeZiBeiZiPai> feedBackBeans) {
        this.feedBackBeanList = feedBackBeans;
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
        SurnameHomeZiBeiZiPai uchatAllInfoOTCResult = feedBackBeanList.get(position);
        // The search layout shows name, while the home list shows title for the same model.
        holder.name_tv.setText(uchatAllInfoOTCResult.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemObjectClick(uchatAllInfoOTCResult);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return feedBackBeanList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface OnItemClickListener {
        void onItemObjectClick(SurnameHomeZiBeiZiPai touser);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name_tv;
        public ViewHolder(View itemView) {
            super(itemView);
            name_tv = itemView.findViewById(R.id.name_tv);
        }
    }
}
