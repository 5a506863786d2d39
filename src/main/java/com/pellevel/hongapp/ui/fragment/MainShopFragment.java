/*
 * Shows a paged three-column grid of shop goods and reloads it when the user switches sort tab,
 * searches by name, pulls to refresh or scrolls to the end. Every load goes through getPageData,
 * which packs the fixed type, the current page, the sort key and the search text into a request
 * map for SurnameViewModel. Results arrive later through the LiveData observer registered in
 * onInitViewModel. The fields currentPage, types and searchKey hold the query state that every
 * trigger sets before loading, and the observer reads currentPage to decide whether to replace or
 * append to list. Tapping a good opens its detail screen with its id.
 */
package com.pellevel.hongapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.SurnameShop;
import com.pellevel.hongapp.model.surname.SurnameShopData;
import com.pellevel.hongapp.ui.adapter.surname.SurNameShopAdapter;
import com.pellevel.hongapp.ui.surname_activity.MainShopDetailsActivity;
import com.pellevel.hongapp.ui.widget.ClearWriteEditText;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainShopFragment extends BaseFragment implements SurNameShopAdapter.OnItemClickListener {
    private LRecyclerView lrv;
    private SurnameViewModel surnameViewModel;
    /**
     * Backing list shared with SurNameShopAdapter; page results are appended to it, and it is
     * cleared only when a page-1 result arrives.
     */
    private List<SurnameShop> list = new ArrayList<>();
    private SurNameShopAdapter adapter;
    private RelativeLayout empty_view;
    /**
     * One-based page index sent as "page". Refresh, a sort change and a search reset it to 1,
     * load-more increments it, and a failed load-more steps it back.
     */
    private int currentPage = 1;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;

    private ImageView shop_menu_iv01, shop_menu_iv02, shop_menu_iv03;
    private TextView shop_menu_tv01, shop_menu_tv02, shop_menu_tv03;
    private ClearWriteEditText seaych_key;

    /**
     * Sent as "type" with every request and also passed to the adapter; nothing in this class
     * changes it.
     */
    private int type = 1;
    private String types = "normal";  //normal综合排，price价格，sales销量
    private String searchKey = "";   //名字

    @Override
    protected int getLayoutResId() {
        return R.layout.main_fragment_shop;
    }


    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        empty_view = findView(R.id.empty_view);
        lrv = findView(R.id.life_lrv);


        findView(R.id.shop_menu_ll01, true);
        findView(R.id.shop_menu_ll02, true);
        findView(R.id.shop_menu_ll03, true);
        findView(R.id.search_btn, true);


        shop_menu_tv01 = findView(R.id.shop_menu_tv01);
        shop_menu_tv02 = findView(R.id.shop_menu_tv02);
        shop_menu_tv03 = findView(R.id.shop_menu_tv03);

        shop_menu_iv01 = findView(R.id.shop_menu_iv01);
        shop_menu_iv02 = findView(R.id.shop_menu_iv02);
        shop_menu_iv03 = findView(R.id.shop_menu_iv03);

        seaych_key = findView(R.id.seaych_key);


        // Three columns, scrolling vertically; the following setOrientation call repeats the
        // orientation already given to the constructor.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        lrv.setLayoutManager(manager);
        lrv.setRefreshProgressStyle(ProgressStyle.LineSpinFadeLoader);
        lrv.setArrowImageView(R.drawable.news_renovate);
        lrv.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        /**
         * 创建适配器
         */
        adapter = new SurNameShopAdapter(getActivity(), list, type, this);
        // The library wrapper adds the refresh header and load-more footer around
        // SurNameShopAdapter, which still holds the same list instance that the observer mutates.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lrv.setAdapter(mLRecyclerViewAdapter);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.uchat_empty_view, null);
        // Used by LRecyclerView itself when it has no items; this is separate from empty_view,
        // which the observer shows and hides by hand.
        lrv.setEmptyView(emptyView);
        //设置底部加载提示文字
        lrv.setFooterViewHint(getResources().getString(R.string.uchat_net_load), getResources().getString(R.string.uchat_no_more_data), getResources().getString(R.string.uchat_no_network));
        //下拉刷新监听
        lrv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over from page 1, so the observer will clear list before adding
                // the new rows.
                currentPage = 1;
                getPageData();
            }
        });
        //上拉加载更多
        lrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request is sent, so the observer sees the page
                // that was asked for. If page 3 fails, currentPage drops back to 2, and the next
                // scroll asks for 3 again.
                currentPage++;
                getPageData();
            }
        });


        // The first load relies on surnameViewModel being set in onInitViewModel; otherwise
        // mainShop throws a NullPointerException.
        getPageData();
    }

    //获取数据
    private void getPageData() {
        // A fresh map is built for each request from the current query fields; an empty searchKey
        // is still sent under "name".
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", type);
        map.put("page", currentPage);
        map.put("types", types);
        map.put("name", searchKey);
        mainShop(map);
    }


    private void mainShop(HashMap<String, Object> map) {
        surnameViewModel.mainShop(map);
    }

    @Override
    protected void onInitViewModel() {
        // The ViewModel is scoped to this fragment rather than to its activity.
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);

        // With the fragment as lifecycle owner, one observer handles every page result, so it
        // relies on currentPage still matching the request that produced the result.
        surnameViewModel.getMainShop().observe(this, new Observer<Resource<SurnameShopData>>() {
            @Override
            public void onChanged(Resource<SurnameShopData> surnameShopResource) {
                if (surnameShopResource.status == Status.SUCCESS) {
                    // The list update is handed to dismissLoadingDialog as a Runnable instead of
                    // running directly; the loading dialog was opened by the LOADING branch.
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            // With no data at all, existing rows stay and load-more is stopped.
                            // empty_view is shown only on page 1, because on later pages the
                            // earlier rows are still on screen.
                            if (surnameShopResource == null || surnameShopResource.data == null) {
                                adapter.updateList(list);
                                lrv.setNoMore(true);
                                if (currentPage == 1) {
                                    empty_view.setVisibility(View.VISIBLE);
                                }

                            } else {
                                if (currentPage == 1) {
                                    // Page 1 replaces rather than appends, so a refresh, sort
                                    // change or search drops the rows of the previous query.
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                // A non-empty page turns load-more back on and hides empty_view.
                                // An empty or missing listdata marks the end: if page 4 returns
                                // zero rows, pages 1 to 3 stay and no more data is requested.
                                if (surnameShopResource.data != null && surnameShopResource.data.listdata != null && surnameShopResource.data.listdata.size() > 0) {
                                    lrv.setNoMore(false);
                                    list.addAll(surnameShopResource.data.listdata);
                                    adapter.updateList(list);
                                    empty_view.setVisibility(View.GONE);
                                } else {
                                    lrv.setNoMore(true);
                                }
                            }
                            // Ends the header or footer loading state; the count passed is the
                            // total number of rows held, not the size of this page.
                            lrv.refreshComplete(list.size());

                        }
                    });

                } else if (surnameShopResource.status == Status.LOADING) {
                    showLoadingDialog(R.string.uchat_net_load);
                } else {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {

                            // The rows already loaded are kept; only the message is shown.
                            showToast(surnameShopResource.message);
                            // A failed load-more asks for the same page again next time.
                            if (currentPage > 1) {
                                currentPage--;
                            }
                            // Runs on failure as well, so the refresh or load-more indicator is
                            // closed in either case.
                            lrv.refreshComplete(list.size());
                        }
                    });

                }
            }
        });
    }


    @Override
    protected void onClick(View v, int id) {
        // Each sort tab sets "types", restarts at page 1 and loads. The chosen tab then gets the
        // accent color and the shop_down2 icon, and the other two get grey and shop_down1.
        // searchKey is left as it is, so sorting applies within the current search.
        switch (v.getId()) {
            case R.id.shop_menu_ll01:
                types = "normal";
                currentPage = 1;
                getPageData();
                shop_menu_tv01.setTextColor(getResources().getColor(R.color.c_F75B16));
                shop_menu_tv02.setTextColor(getResources().getColor(R.color.c_666666));
                shop_menu_tv03.setTextColor(getResources().getColor(R.color.c_666666));

                shop_menu_iv01.setImageDrawable(getResources().getDrawable(R.mipmap.shop_down2));
                shop_menu_iv02.setImageDrawable(getResources().getDrawable(R.mipmap.shop_down1));
                shop_menu_iv03.setImageDrawable(getResources().getDrawable(R.mipmap.shop_down1));
                break;

            case R.id.shop_menu_ll02:
                types = "price";
                currentPage = 1;
                getPageData();
                shop_menu_tv01.setTextColor(getResources().getColor(R.color.c_666666));
                shop_menu_tv02.setTextColor(getResources().getColor(R.color.c_F75B16));
                shop_menu_tv03.setTextColor(getResources().getColor(R.color.c_666666));

                shop_menu_iv01.setImageDrawable(getResources().getDrawable(R.mipmap.shop_down1));
                shop_menu_iv02.setImageDrawable(getResources().getDrawable(R.mipmap.shop_down2));
                shop_menu_iv03.setImageDrawable(getResources().getDrawable(R.mipmap.shop_down1));
                break;

            case R.id.shop_menu_ll03:
                types = "sales";
                currentPage = 1;
                getPageData();
                shop_menu_tv01.setTextColor(getResources().getColor(R.color.c_666666));
                shop_menu_tv02.setTextColor(getResources().getColor(R.color.c_666666));
                shop_menu_tv03.setTextColor(getResources().getColor(R.color.c_F75B16));

                shop_menu_iv01.setImageDrawable(getResources().getDrawable(R.mipmap.shop_down1));
                shop_menu_iv02.setImageDrawable(getResources().getDrawable(R.mipmap.shop_down1));
                shop_menu_iv03.setImageDrawable(getResources().getDrawable(R.mipmap.shop_down2));
                break;
            case R.id.search_btn:
                // The current sort is kept. Because of the trim, a blank field sends an empty name
                // and so clears a previous search.
                searchKey = seaych_key.getText().toString().trim();
                currentPage = 1;
                getPageData();
                break;

        }
    }

    @Override
    public void onItemClick(String goods_id) {
        // The id comes from SurNameShopAdapter's click callback and is passed on as the "goods_id"
        // extra.
        Intent intent = new Intent(getActivity(), MainShopDetailsActivity.class);
        intent.putExtra("goods_id", goods_id);
        startActivity(intent);
    }
}
