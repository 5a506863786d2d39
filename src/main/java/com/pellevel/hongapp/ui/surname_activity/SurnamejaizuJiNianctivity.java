/*
 * Shows the family memorial entries in a two-column grid that pages through SurnameViewModel, with
 * pull-to-refresh and load-more. onCreate builds the views, then subscribes to the view model's
 * LiveData, then requests page 1. currentPage is the state shared by the listeners and the
 * observer: refresh resets it to 1, load-more increments it, and a failed load after page 1 steps
 * it back. The observer clears the list on page 1 and otherwise appends each page to it. Tapping
 * an entry opens SurnamejaizuLingYuanctivity for that entry.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.JiazuHome;
import com.pellevel.hongapp.model.surname.SurnameCemetery;
import com.pellevel.hongapp.model.surname.SurnameCemeteryData;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.ui.adapter.surname.SurNameJiNianAdapter;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;
import com.pellevel.hongapp.utils.ToastUtils;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SurnamejaizuJiNianctivity extends TitleBaseActivity implements View.OnClickListener, SurNameJiNianAdapter.OnItemClickListener {

    /**
     * Backs the grid and is handed to the adapter, so it holds every page loaded so far.
     */
    private List<SurnameCemetery> list = new ArrayList<>();
    private SurNameJiNianAdapter adapter;
    private SurnameViewModel surnameViewModel;
    private RelativeLayout empty_view;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private LRecyclerView lrv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surname_jiazu_jinian);

        initView();
        // Must run before getPageData, because mainFamilyCemetery calls into surnameViewModel,
        // which is only assigned here.
        oninitViewModel();
        getPageData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * One-based page number sent as "page". For example, if a load-more from page 2 to 3 fails, it
     * returns to 2, so the next load-more asks for page 3 again.
     */
    private int currentPage = 1;

    private void initView() {

        getTitleBar().setTitle("家族记念");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);
        getTitleBar().getBtnRight().setImageDrawable(getResources().getDrawable(R.mipmap.jn_search_icon));
        getTitleBar().setOnBtnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // May be null when nothing is stored under "jiazu_conf"; requests are then sent without an
        // "id".
        jiazuHome = SharedPreferenceUtil.getObject("jiazu_conf", JiazuHome.class);
        empty_view = findViewById(R.id.empty_view);
        lrv = findViewById(R.id.life_lrv);

        findViewById(R.id.citang_ll).setOnClickListener(this);
        GridLayoutManager mGrildLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        mGrildLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        lrv.setLayoutManager(mGrildLayoutManager);
        lrv.setRefreshProgressStyle(ProgressStyle.LineSpinFadeLoader);
        lrv.setArrowImageView(R.drawable.news_renovate);
        lrv.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        adapter = new SurNameJiNianAdapter(this, list, this);
        // Wraps the item adapter so LRecyclerView can place its refresh header and load-more
        // footer around the items.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lrv.setAdapter(mLRecyclerViewAdapter);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.uchat_empty_view, null);
        lrv.setEmptyView(emptyView);
        lrv.setFooterViewHint(getResources().getString(R.string.uchat_net_load)
                , getResources().getString(R.string.uchat_no_more_data)
                , getResources().getString(R.string.uchat_no_network));
        lrv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes the observer clear the old items before adding the
                // fresh ones.
                currentPage = 1;
                getPageData();
            }
        });


        lrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                currentPage++;
                getPageData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.citang_ll) {
            ToastUtils.showToast("开发中");
        }
    }

    private JiazuHome jiazuHome;

    /**
     * Builds the request from the current page and, when present, the stored family id, so
     * currentPage must be set before calling.
     */
    private void getPageData() {
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("page", currentPage);
        if (jiazuHome != null) {
            maps.put("id", jiazuHome.id);
        }
        mainFamilyCemetery(maps);
    }

    private void mainFamilyCemetery(HashMap<String, Object> maps) {
        surnameViewModel.mainFamilyCemetery(maps);
    }

    protected void oninitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);


        surnameViewModel.getMainFamilyCemetery().observe(this, new Observer<Resource<SurnameCemeteryData>>() {
            @Override
            public void onChanged(Resource<SurnameCemeteryData> resource) {
                // The list is only touched after the loading dialog has closed.
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            if (resource != null && resource.data != null) {

                                // Page 1 replaces the list rather than appending to it.
                                if (currentPage == 1) {
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                // A non-empty page is appended and further loading stays enabled.
                                // An empty page marks the end, so load-more stops firing.
                                if (resource.data != null && resource.data.data != null && resource.data.data.size() > 0) {
                                    lrv.setNoMore(false);
                                    list.addAll(resource.data.data);
                                    adapter.updateList(list);

                                    empty_view.setVisibility(View.GONE);
                                } else {
                                    lrv.setNoMore(true);
                                }
                            } else {
                                // With no data, the current items are kept and paging stops. The
                                // empty view appears only if this was the first page.
                                adapter.updateList(list);
                                lrv.setNoMore(true);

                                if (currentPage == 1) {
                                    empty_view.setVisibility(View.VISIBLE);
                                }
                            }
                            // Ends the header or footer loading state with the total item count.
                            // It runs on every path so the indicator does not stay spinning.
                            lrv.refreshComplete(list.size());
                        }
                    });
                } else if (resource.status == Status.LOADING) {
                    // Shows a dialog while the request is in flight. The success and error
                    // branches both dismiss it before handling the result.
                    showLoadingDialog(R.string.uchat_net_load);
                } else {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            showToast(resource.message);
                            // A failed load-more asks for the same page again next time.
                            if (currentPage > 1) {
                                currentPage--;
                            }
                            // The loading indicator is stopped here too, leaving the existing
                            // items on screen after an error.
                            lrv.refreshComplete(list.size());
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onItemClick(SurnameCemetery surnameCemetery) {
        // Ignores taps that carry no entry.
        if (surnameCemetery != null) {
            // The entry travels under the key "surnameCemetery". It is passed whole, so
            // SurnameCemetery must be one of the types Intent.putExtra accepts.
            startActivity(new Intent(this, SurnamejaizuLingYuanctivity.class).putExtra("surnameCemetery",surnameCemetery));
        }

    }
}
