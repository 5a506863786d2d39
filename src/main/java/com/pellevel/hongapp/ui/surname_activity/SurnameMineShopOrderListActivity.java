/*
 * Shows the current user's tasks as a paged, pull-to-refresh list filtered by a status tab. Tab
 * selection, refresh and load-more each change pageNumber or status and then call getPageData,
 * which only posts page and status to SurnameViewModel.mainTaskMine; results come back through the
 * LiveData observer set up in oninitViewModel. That observer owns the shared list: it clears it on
 * page 1, appends each non-empty page, toggles the empty view and the no-more footer, and rolls
 * pageNumber back when a later page fails. Tapping a row opens SurnameRenWuDetailsActivity with
 * the task id.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;
import com.google.android.material.tabs.TabLayout;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.SurnameTask;
import com.pellevel.hongapp.model.surname.SurnameTaskCat;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.ui.adapter.surname.SurNameMineRenWuAdapter;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SurnameMineShopOrderListActivity extends TitleBaseActivity implements View.OnClickListener, SurNameMineRenWuAdapter.OnItemClickListener {
    private TabLayout tab_layout;
    private LRecyclerView lrv;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private SurNameMineRenWuAdapter adapter;
    /**
     * Backing rows; the same instance is handed to the adapter, so the observer changes it in
     * place and then calls adapter.updateList.
     */
    private List<SurnameTask> list = new ArrayList<>();
    /**
     * One-based page sent to the server: reset to 1 by refresh or a tab change, raised by
     * load-more, and lowered again when a later page fails.
     */
    private int pageNumber = 1;
    private List<SurnameTaskCat> surnameTaskCatList;
    private RelativeLayout empty_view;
    private SurnameViewModel surnameViewModel;
    /**
     * Status code sent with every request; the default "0" is also the code setStatusByTab gives
     * "待完成".
     */
    private String status = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.surname_mine_shop_order_list);
        getTitleBar().setTitle("我的商城订单");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);
        initView();
        // Must come before getPageData, which calls surnameViewModel and would otherwise hit a
        // null reference.
        oninitViewModel();
        getPageData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 设置分类id
     */
    private void setCatId(String catId) {
        // Restarts at page 1 so the observer replaces the rows, keeping the current status.
        pageNumber =1;
        getPageData();
    }


    /**
     * Maps a tab title to a status code, e.g. "审核中" gives "1" and "已驳回" gives "3"; any other title
     * falls back to "0". It then reloads from page 1.
     */
    private void setStatusByTab(String tabTitle) {
        status = "0";
        if (tabTitle.equals("待完成")) {
            status = "0";
        } else if (tabTitle.equals("审核中")) {
            status = "1";
        } else if (tabTitle.equals("已完成")) {
            status = "2";
        } else if (tabTitle.equals("已驳回")) {
            status = "3";
        }
        pageNumber= 1;
        getPageData();
    }

    private void initView() {
        tab_layout = findViewById(R.id.tab_layout);
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab's visible text is the lookup key, so changing tab titles in the layout
                // changes which status is requested; getText() must not be null.
                setStatusByTab(tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        lrv = findViewById(R.id.life_lrv);
        empty_view = findViewById(R.id.empty_view);
        lrv.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        lrv.setRefreshProgressStyle(ProgressStyle.LineSpinFadeLoader);
        lrv.setArrowImageView(R.drawable.news_renovate);
        lrv.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        // Rows share the list field, and this activity receives row taps through onItemClick.
        adapter = new SurNameMineRenWuAdapter(this, list, this);
        // Wrapped so LRecyclerView can add its refresh header and load-more footer around the
        // adapter's rows.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lrv.setAdapter(mLRecyclerViewAdapter);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.uchat_empty_view, null);
        lrv.setEmptyView(emptyView);
        // Footer texts for the loading, no-more-data and no-network states, in that order.
        lrv.setFooterViewHint
                (
                        getResources().getString(R.string.uchat_net_load),
                        getResources().getString(R.string.uchat_no_more_data),
                        getResources().getString(R.string.uchat_no_network)
                );
        lrv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                getPageData();
            }
        });
        lrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the next page ahead of the result; the observer's failure branch undoes
                // this increment.
                pageNumber++;
                getPageData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    private void getPageData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", pageNumber);
        map.put("status", status);

        // Nothing is returned here; the result arrives later in the getMainTaskMine observer.
        surnameViewModel.mainTaskMine(map);


    }

    public void oninitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        surnameViewModel.getMainTaskMine().observe(SurnameMineShopOrderListActivity.this, new Observer<Resource<List<SurnameTask>>>() {
            @Override
            public void onChanged(Resource<List<SurnameTask>> listResource) {

                // SUCCESS updates the list once the loading dialog is dismissed, LOADING shows the
                // dialog, and any other status is handled as a failure.
                if (listResource.status== Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            if (listResource != null && listResource.data != null) {
                                // A page-1 result replaces what was shown, e.g. after switching
                                // tabs the old status's rows are cleared before the new ones are
                                // added.
                                if (pageNumber == 1) {
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                // A non-empty page is appended and re-enables load-more; an empty
                                // page marks the end of data, and on page 1 it also shows the
                                // empty view.
                                if (listResource.data != null && listResource.data.size() > 0) {
                                    lrv.setNoMore(false);
                                    list.addAll(listResource.data);
                                    adapter.updateList(list);
                                    empty_view.setVisibility(View.GONE);
                                } else {
                                    lrv.setNoMore(true);
                                    if (pageNumber == 1) {
                                        empty_view.setVisibility(View.VISIBLE);
                                    }
                                }

                            } else {
                                // Without data, the rows already loaded stay and load-more is
                                // turned off.
                                adapter.updateList(list);
                                lrv.setNoMore(true);
                                if (pageNumber == 1) {
                                    empty_view.setVisibility(View.VISIBLE);
                                }
                            }
                            // Ends the refresh or load-more indicator in every success branch.
                            lrv.refreshComplete(list.size());
                        }
                    });
                } else if (listResource.status==Status.LOADING) {
                    showLoadingDialog(R.string.uchat_net_load);
                } else {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            showToast(listResource.message);
                            // A failed load-more asks for the same page again next time.
                            if (pageNumber > 1) {
                                pageNumber--;
                            }
                            lrv.refreshComplete(list.size());
                        }
                    });
                }
            }
        });

    }


    @Override
    public void onItemClick(String task_id) {

        // The task id travels as the "id" extra.
        startActivity(new Intent(this, SurnameRenWuDetailsActivity.class).putExtra("id", task_id));
    }
}
