/*
 * Adapter for goods rows. Each row shows the image loaded by Glide, the name, the minimum price
 * after a ￥ sign, and the sales count after 已售. Count and binding read the list given to the
 * constructor or to updateList directly, so that list must not be null. updateList swaps in a new
 * list and notifyDataSetChanged rebinds every visible row.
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
import com.pellevel.hongapp.model.surname.SurnameShop;
import com.pellevel.hongapp.ui.widget.SelectableRoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds goods as an image, name, price and sales count. A tap passes the goods_id to the listener.
 */
public class SurNameShopAdapter extends RecyclerView.Adapter<SurNameShopAdapter.ViewHolder> {
    private List<SurnameShop> dataList = new ArrayList<>();
    private Context context;
    private int type = 0;
    private OnItemClickListener listener;

    public SurNameShopAdapter(Context context, List<SurnameShop> dataList, int type, OnItemClickListener listener) {
        this.context = context;
        this.dataList = dataList;
        this.type = type;
        this.listener = listener;
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    public void updateList(List<SurnameShop> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public SurNameShopAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // With no parent given, the layout_ attributes on the row's root view are not applied when
        // it is inflated.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.surname_shop_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SurNameShopAdapter.ViewHolder holder, int position) {
        // The position is stored as the row's tag; nothing in this adapter reads it.
        holder.itemView.setTag(position);
        SurnameShop goods = dataList.get(position);
        Glide.with(context).load(goods.image).into(holder.shop_iv);
        holder.shop_name_tv.setText(goods.goods_name);
        // Plain string joining: for example, goods_min_price 19.9 shows as "￥19.9".
        holder.shop_price_tv.setText("￥" + goods.goods_min_price);
        // For example, a goods_sales of 120 shows as "已售120".
        holder.shop_sales_tv.setText("已售" + goods.goods_sales);
        // A new listener on each bind captures this row's goods, so a recycled view reports the
        // goods it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(goods.goods_id);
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
        void onItemClick(String goods_id);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        SelectableRoundedImageView shop_iv;
        TextView shop_name_tv, shop_price_tv, shop_sales_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            shop_iv = itemView.findViewById(R.id.shop_iv);
            shop_name_tv = itemView.findViewById(R.id.shop_name_tv);
            shop_price_tv = itemView.findViewById(R.id.shop_price_tv);
            shop_sales_tv = itemView.findViewById(R.id.shop_sales_tv);
        }
    }
}
