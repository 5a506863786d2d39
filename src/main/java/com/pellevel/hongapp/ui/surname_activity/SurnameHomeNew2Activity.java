/*
 * Shows a paged vertical list of SurnameHomeNews items requested through
 * SurnameViewModel.mainHomeNew with cat_id 30, with pull-to-refresh and load-more, and opens a
 * tapped item in WebViewActivity. onCreate calls initView, oninitViewModel and getPageData in that
 * order, because the request needs the view model and the observer writes into the list, adapter
 * and views. pageNumber links the two listeners, the request and the observer. The same list goes
 * to the adapter at construction and through updateList, and each page-1 result replaces its
 * contents.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.SurnameHomeNews;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.ui.activity.WebViewActivity;
import com.pellevel.hongapp.ui.adapter.surname.SurNameNewAdapter;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SurnameHomeNew2Activity extends TitleBaseActivity implements View.OnClickListener, SurNameNewAdapter.OnItemClickListener {


    /**
     * Keeps every page received since the last page-1 success; cleared only when such a result
     * arrives.
     */
    private List<SurnameHomeNews> list = new ArrayList<>();
    private SurNameNewAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private LRecyclerView lrv;
    /**
     * Page sent as page, counted from 1: refresh sets it to 1, load-more raises it, and a failed
     * load-more takes it back by one.
     */
    private int pageNumber = 1;
    private SurnameViewModel surnameViewModel;
    /**
     * Layout placeholder that the observer toggles, apart from the empty view inflated for lrv.
     */
    private RelativeLayout empty_view;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new01);

        initView();
        oninitViewModel();
        getPageData();
    }



    private void initView() {
        getTitleBar().setTitle("知书礼记");
        lrv = findViewById(R.id.life_lrv);
        empty_view = findViewById(R.id.empty_view);
        // A single vertical column, one item per row.
        lrv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        lrv.setRefreshProgressStyle(ProgressStyle.LineSpinFadeLoader);
        lrv.setArrowImageView(R.drawable.news_renovate);
        lrv.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        adapter = new SurNameNewAdapter(this, list,this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lrv.setAdapter(mLRecyclerViewAdapter);

        View noNetworkView = LayoutInflater.from(this).inflate(R.layout.uchat_empty_view, null);
        lrv.setEmptyView(noNetworkView);
        // Footer texts for loading, no more data and no network, from string resources.
        lrv.setFooterViewHint(getResources().getString(R.string.uchat_net_load), getResources().getString(R.string.uchat_no_more_data), getResources().getString(R.string.uchat_no_network));
        lrv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1, so the success path replaces the rows rather
                // than adding to them.
                pageNumber = 1;
                getPageData();
            }
        });

        lrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request: after page 2 this asks for page 3, and a failure sets
                // it back to 2.
                pageNumber++;
                getPageData();
            }
        });
    }

    /**
     * Opens WebViewActivity with the item's title and url passed as extras named title and url.
     */
    private void toWeb(String title, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Sends only page and the fixed cat_id 30, with no page size. The reply arrives through the
     * observer registered in oninitViewModel.
     */
    private void getPageData() {
        HashMap paraMap = new HashMap();
        paraMap.put("page", pageNumber);
        paraMap.put("cat_id", "30");
        surnameViewModel.mainHomeNew(paraMap);

    }

    public void oninitViewModel() {
        // Scoped to this activity, so the request and the observer share one view model.
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        surnameViewModel.getMainHomeNew().observe(this, resource -> {
            if (resource.status == Status.SUCCESS) {
                // Every list and view update for a success happens inside the Runnable passed to
                // dismissLoadingDialog.
                dismissLoadingDialog(new Runnable() {
                    @Override
                    public void run() {
                        if (resource != null && resource.data != null) {
                            if (pageNumber == 1) {
                                list.clear();
                                // Notifies the adapter right after clearing. If page 1 comes back
                                // empty, updateList is never called, and this is
                                // then the only notice the adapter gets.
                                adapter.notifyDataSetChanged();
                            }
                            // A page with rows is appended and keeps load-more enabled. An empty
                            // page, such as page 5 with no items, sets no-more and adds nothing.
                            if (resource.data != null && resource.data.list != null && resource.data.list.size() > 0) {
                                lrv.setNoMore(false);
                                list.addAll(resource.data.list);
                                adapter.updateList(list);
                                empty_view.setVisibility(View.GONE);
                            } else {
                                lrv.setNoMore(true);
                            }
                        } else {
                            // When data is missing, the existing rows stay, loading stops, and
                            // empty_view is shown only for page 1.
                            adapter.updateList(list);
                            lrv.setNoMore(true);
                            if (pageNumber == 1) {
                                empty_view.setVisibility(View.VISIBLE);
                            }
                        }
                        // Runs after every success path, so lrv always leaves its refresh or
                        // load-more state with the current count.
                        lrv.refreshComplete(list.size());
                    }
                });
            } else if (resource.status == Status.LOADING) {
                // Only the loading dialog is shown; list and pageNumber are untouched.
                showLoadingDialog(R.string.uchat_net_load);
            } else {
                dismissLoadingDialog(new Runnable() {
                    @Override
                    public void run() {
                        showToast(resource.message);
                        // A failed load-more asks for the same page again next time.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        lrv.refreshComplete(list.size());
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(String url, String title) {
        // The adapter gives url before title, and toWeb expects title first, so the arguments swap
        // here.
        toWeb(title, url);
    }
}
