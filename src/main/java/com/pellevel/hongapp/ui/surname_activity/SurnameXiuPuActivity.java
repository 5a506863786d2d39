/*
 * Shows a pull-to-refresh, load-more list of entries fetched page by page from SurnameViewModel,
 * and opens an entry's path in WebViewActivity when it is tapped. onCreate must build the views,
 * then the view model, then request page 1, because getPageData calls the view model and the
 * observer writes into the adapter, the list and the LRecyclerView. pageNumber is the shared
 * state: refresh resets it to 1, load-more raises it, and the observer reads it to decide whether
 * a result replaces the list or is appended to it. Each request sends pageNumber with a fixed
 * pageSize of 10.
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

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.SurnameGuWenDetail;
import com.pellevel.hongapp.model.surname.SurnameGuWenDetailData;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.ui.activity.WebViewActivity;
import com.pellevel.hongapp.ui.adapter.surname.SurNameXiuPuAdapter;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 姓氏 - 修谱委员会
 */
public class SurnameXiuPuActivity extends TitleBaseActivity implements View.OnClickListener, SurNameXiuPuAdapter.OnItemClickListener {


    private LRecyclerView lrv;
    private RelativeLayout empty_view;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private SurNameXiuPuAdapter adapter;
    /**
     * Backing list handed to the adapter at construction; the observer clears it on page 1 and
     * appends each later page.
     */
    private List<SurnameGuWenDetail> list = new ArrayList<>();
    /**
     * 1-based page to request next; the observer compares it with 1 to tell a refresh from a
     * load-more.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private SurnameViewModel surnameViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_home_guwen);
        initView();
        oninitViewModel();
        getPageData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        getTitleBar().setTitle("修谱委员会");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);

        lrv = findViewById(R.id.life_lrv);
        empty_view = findViewById(R.id.empty_view);

        lrv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        lrv.setRefreshProgressStyle(ProgressStyle.LineSpinFadeLoader);//设置刷新样式
        lrv.setArrowImageView(R.drawable.news_renovate);
        lrv.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);

        adapter = new SurNameXiuPuAdapter(this, list, this);
        // The LRecyclerView is given this wrapper, not the list adapter itself, while list changes
        // are still announced on the inner adapter.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lrv.setAdapter(mLRecyclerViewAdapter);

        View empty = LayoutInflater.from(this).inflate(R.layout.uchat_empty_view, null);
        lrv.setEmptyView(empty);
        // Footer texts for loading, no more data and no network, in that order.
        lrv.setFooterViewHint(
                getResources().getString(R.string.uchat_net_load),
                getResources().getString(R.string.uchat_no_more_data),
                getResources().getString(R.string.uchat_no_network));

        lrv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新
                pageNumber = 1;
                // Page 1 makes the observer clear the list before adding the result, so a refresh
                // replaces the items rather than duplicating them.
                getPageData();
            }
        });

        lrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载更多
                pageNumber = pageNumber + 1;
                // For example, after page 1 has loaded 10 items this requests page 2, and its
                // items are appended after those 10.
                getPageData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    private void getPageData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNumber", pageNumber);
        map.put("pageSize", pageSize);
        // The result is not returned here; it arrives through the LiveData observed in
        // oninitViewModel.
        surnameViewModel.mainXiuPu(map);
    }

    public void oninitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        surnameViewModel.getMainXiuPu().observe(this, new Observer<Resource<SurnameGuWenDetailData>>() {
            @Override
            public void onChanged(Resource<SurnameGuWenDetailData> resource) {
                // LOADING shows the dialog, while SUCCESS and every other status dismiss it first
                // and only then touch the list inside the callback.
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            if (resource != null&&resource.data!=null){
                                // A page-1 result replaces the old items, and the clear is
                                // announced at once because the adapter was built on this same
                                // list.
                                if (pageNumber==1){
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                // A non-empty page is appended and keeps load-more enabled; an
                                // empty page marks the end, so the footer shows the no-more text.
                                if (resource.data!=null&&resource.data.list!=null&&resource.data.list.size()>0){
                                    lrv.setNoMore(false);
                                    list.addAll(resource.data.list);
                                    adapter.updateList(list);
                                    empty_view.setVisibility(View.GONE);
                                }else {
                                    lrv.setNoMore(true);
                                }
                            }else{
                                // Without data the current items stay, load-more stops, and the
                                // empty view is shown only when this was the first page.
                                adapter.updateList(list);
                                lrv.setNoMore(true);
                                if (pageNumber == 1) {
                                    empty_view.setVisibility(View.VISIBLE);
                                }
                            }
                            // Ends the refresh or load-more state on every success path, passing
                            // the current item count, for example 20 after two full pages.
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
                                pageNumber--;
                            }
                            // Ending the loading state on failure too lets the user pull or scroll
                            // to try again.
                            lrv.refreshComplete(list.size());
                        }
                    });
                }
            }
        });
    }


    @Override
    public void onItemClick(String path,String title) {
        // The tapped entry's title and path reach WebViewActivity as the extras title and url.
        toWeb(title,path);
    }

    private void toWeb(String title, String path) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", path);
        startActivity(intent);
    }


}
