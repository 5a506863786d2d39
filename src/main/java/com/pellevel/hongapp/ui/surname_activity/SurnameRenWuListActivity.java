/*
 * Lists tasks page by page, filtered by a category tab and ordered by one of three sort menus.
 * Each request built by getPageData carries the current pageNumber, cat_id and types. Choosing a
 * tab, choosing a sort option or pulling to refresh resets pageNumber to 1, while scrolling to the
 * end increments it. The list observer clears the shared list on page 1, appends any items
 * returned and updates the end-of-data and empty states, and a failure steps the page back.
 * Tapping a task opens SurnameRenWuDetailsActivity with that task's id.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.pellevel.hongapp.model.surname.SurnameTaskListData;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.ui.adapter.surname.SurNameRenWuAdapter;
import com.pellevel.hongapp.utils.ContextUtil;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分类任务 任务列表
 */
public class SurnameRenWuListActivity extends TitleBaseActivity implements View.OnClickListener, SurNameRenWuAdapter.OnItemClickListener {
    private SurnameViewModel surnameViewModel;
    private LRecyclerView lrv;
    private SurNameRenWuAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private TabLayout tab_layout;
    /**
     * Category id passed in by the caller; it picks which tab starts selected and is the first
     * cat_id sent.
     */
    private String id = "";
    private RelativeLayout empty_view;
    /**
     * The same list object is handed to the adapter and refilled by the observer, so clearing or
     * appending here changes what the adapter holds.
     */
    private List<SurnameTask> list = new ArrayList<>();
    /**
     * One-based page index read by the observer when a result arrives: 1 means replace the list,
     * and higher values mean append.
     */
    private int pageNumber = 1;
    private String cat_id = "";
    private int pageSize = 10;
    /**
     * Taken from the shared ContextUtil list only when that list is non-empty; setCatId looks tab
     * titles up in it.
     */
    private List<SurnameTaskCat> surnameTaskCatList;
    private TextView shop_menu_tv01, shop_menu_tv02, shop_menu_tv03;
    private ImageView shop_menu_iv01, shop_menu_iv02, shop_menu_iv03;
    /**
     * Sort key sent with every request, switched among "addtime", "endtime" and "reward" by the
     * three menu items.
     */
    private String types = "addtime";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.surname_renwu_list);
        initView();
        oninitViewModel();
        getPageData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Finds the category by the tab's visible name. If several categories share that name the last
     * one wins, and if none matches, cat_id keeps its previous value. The list is then reloaded
     * from page 1.
     */
    private void setCatId(String titleName) {
        for (SurnameTaskCat bean : surnameTaskCatList) {
            if (titleName.equals(bean.name)) {
                cat_id = bean.id;
            }
        }
        pageNumber = 1;
        getPageData();
    }


    private void initView() {
        getTitleBar().setTitle("分类任务");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);
        id = getIntent().getStringExtra("id");
        cat_id = id;
        tab_layout = findViewById(R.id.tab_layout);
        // Tabs are built only from a non-empty shared category list; otherwise the tab bar stays
        // empty and cat_id stays the passed id.
        if (ContextUtil.surnameTaskCatList != null && ContextUtil.surnameTaskCatList.size() > 0) {
            surnameTaskCatList = ContextUtil.surnameTaskCatList;
            for (SurnameTaskCat bean : surnameTaskCatList) {
                TabLayout.Tab tab = tab_layout.newTab();
                tab.setText(bean.name);
                // TabLayout selects the first tab added on its own, so when no category id
                // matches, the first tab appears selected even though cat_id is still the passed
                // id.
                if (id.equals(bean.id)) {

                    tab_layout.addTab(tab, true);
                } else {
                    tab_layout.addTab(tab);
                }
            }

        }
        // Registered after the tabs are added, so the initial selection does not fire a request;
        // onCreate's own getPageData makes the first load. Reselecting the current tab does
        // nothing.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setCatId(tab.getText().toString());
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
        lrv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        lrv.setRefreshProgressStyle(ProgressStyle.LineSpinFadeLoader);
        lrv.setArrowImageView(R.drawable.news_renovate);
        lrv.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        // The activity is the item click listener and receives the task id in onItemClick.
        adapter = new SurNameRenWuAdapter(this, list, this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lrv.setAdapter(mLRecyclerViewAdapter);
        View empty = LayoutInflater.from(this).inflate(R.layout.uchat_empty_view, null);
        lrv.setEmptyView(empty);
        // Footer texts for the loading, no-more-data and no-network states, in that order.
        lrv.setFooterViewHint(getResources().getString(R.string.uchat_net_load),
                getResources().getString(R.string.uchat_no_more_data),
                getResources().getString(R.string.uchat_no_network));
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
                // The page is advanced before it is requested, for example from 2 to 3; the
                // failure branch of the observer undoes this.
                pageNumber++;
                getPageData();
            }
        });
        findViewById(R.id.shop_menu_ll01).setOnClickListener(this);
        findViewById(R.id.shop_menu_ll02).setOnClickListener(this);
        findViewById(R.id.shop_menu_ll03).setOnClickListener(this);
        shop_menu_tv01 = findViewById(R.id.shop_menu_tv01);
        shop_menu_tv02 = findViewById(R.id.shop_menu_tv02);
        shop_menu_tv03 = findViewById(R.id.shop_menu_tv03);
        shop_menu_iv01 = findViewById(R.id.shop_menu_iv01);
        shop_menu_iv02 = findViewById(R.id.shop_menu_iv02);
        shop_menu_iv03 = findViewById(R.id.shop_menu_iv03);
    }

    @Override
    public void onClick(View v) {
        // Each sort option sets its key and reloads from page 1. It also marks itself with the
        // c_F75B16 text colour and shop_down2 icon, while the other two revert to c_666666 and
        // shop_down1.
        switch (v.getId()) {
            case R.id.shop_menu_ll01://时间
                types = "addtime";
                pageNumber = 1;
                getPageData();
                shop_menu_tv01.setTextColor(getResources().getColor(R.color.c_F75B16));
                shop_menu_tv02.setTextColor(getResources().getColor(R.color.c_666666));
                shop_menu_tv03.setTextColor(getResources().getColor(R.color.c_666666));
                shop_menu_iv01.setImageDrawable(getResources().getDrawable(R.mipmap.shop_down2));
                shop_menu_iv02.setImageDrawable(getResources().getDrawable(R.mipmap.shop_down1));
                shop_menu_iv03.setImageDrawable(getResources().getDrawable(R.mipmap.shop_down1));

                break;
            case R.id.shop_menu_ll02://截止
                types = "endtime";
                pageNumber = 1;
                getPageData();
                shop_menu_tv01.setTextColor(getResources().getColor(R.color.c_666666));
                shop_menu_tv02.setTextColor(getResources().getColor(R.color.c_F75B16));
                shop_menu_tv03.setTextColor(getResources().getColor(R.color.c_666666));
                shop_menu_iv01.setImageDrawable(getResources().getDrawable(R.mipmap.shop_down1));
                shop_menu_iv02.setImageDrawable(getResources().getDrawable(R.mipmap.shop_down2));
                shop_menu_iv03.setImageDrawable(getResources().getDrawable(R.mipmap.shop_down1));

                break;
            case R.id.shop_menu_ll03://奖励
                types = "reward";
                pageNumber = 1;
                getPageData();
                shop_menu_tv01.setTextColor(getResources().getColor(R.color.c_666666));
                shop_menu_tv02.setTextColor(getResources().getColor(R.color.c_666666));
                shop_menu_tv03.setTextColor(getResources().getColor(R.color.c_F75B16));
                shop_menu_iv01.setImageDrawable(getResources().getDrawable(R.mipmap.shop_down1));
                shop_menu_iv02.setImageDrawable(getResources().getDrawable(R.mipmap.shop_down1));
                shop_menu_iv03.setImageDrawable(getResources().getDrawable(R.mipmap.shop_down2));

                break;

        }
    }


    @Override
    public void onItemClick(String id) {
        // The detail screen reads this extra as "id" to load and claim the task.
        startActivity(new Intent(SurnameRenWuListActivity.this, SurnameRenWuDetailsActivity.class).putExtra("id", id));

    }

    private void getPageData() {
        // A fresh map is built for each request; the keys pageNumber, cat_id and types are the
        // request parameters passed to the view model.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNumber", pageNumber);
        map.put("cat_id", cat_id);
        map.put("types", types);
        surnameViewModel.mainTaskList(map);
    }

    public void oninitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        surnameViewModel.getMainTaskList().observe(this, new Observer<Resource<SurnameTaskListData>>() {
            @Override
            public void onChanged(Resource<SurnameTaskListData> resource) {
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            if (resource != null && resource.data != null) {
                                // Page 1 clears the list first, so a refresh, tab change or sort
                                // change replaces the rows instead of adding to them.
                                if (pageNumber == 1) {
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                // A non-empty page is appended, load-more is re-enabled and the
                                // empty view hidden. An empty page, say page 3 with no items,
                                // marks the end, so the footer shows its no-more-data text.
                                if (resource.data != null && resource.data.data != null && resource.data.data.size() > 0) {
                                    lrv.setNoMore(false);
                                    list.addAll(resource.data.data);
                                    adapter.updateList(list);
                                    empty_view.setVisibility(View.GONE);
                                } else {
                                    lrv.setNoMore(true);
                                }
                            } else {
                                // With no data object at all, the list is kept as it is, load-more
                                // is stopped, and the empty view is shown only for a first page.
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
                } else if (resource.status == Status.LOADING) {
                    showLoadingDialog(R.string.uchat_net_load);
                } else {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            showToast(resource.message);
                            // A failed load-more asks for the same page again next time.
                            if (pageNumber > 1) {
                                // The guard keeps the page at 1 or above, so a failed first-page
                                // load leaves pageNumber at 1.
                                pageNumber--;
                            }
                            // Stops the spinner with the unchanged item count, since nothing was
                            // added.
                            lrv.refreshComplete(list.size());
                        }
                    });
                }
            }
        });
    }

}
