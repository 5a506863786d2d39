/*
 * Shows a paged four-column grid of SurnameGuWenDetail entries loaded through SurnameViewModel,
 * with pull-to-refresh and load-more, and opens a tapped entry in WebViewActivity. onCreate must
 * call initView, then oninitViewModel, then getPageData: the request needs the view model, and the
 * observer writes into the list, adapter and views built first. pageNumber is shared by both
 * listeners, the request and the observer. The list is handed to the adapter at construction and
 * again through updateList, and the observer either clears it on a page-1 result or appends to it.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.SurnameGuWenDetail;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.ui.activity.WebViewActivity;
import com.pellevel.hongapp.ui.adapter.surname.SurNameGuWenAdapter;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SurnameGuWenActivity extends TitleBaseActivity implements View.OnClickListener, SurNameGuWenAdapter.OnItemClickListener {


    /**
     * Holds every page loaded since the last page-1 success, and is cleared only when such a
     * result arrives.
     */
    private List<SurnameGuWenDetail> list = new ArrayList<>();
    private SurNameGuWenAdapter adapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private LRecyclerView lrv;
    /**
     * Page to request, counted from 1: refresh sets it to 1, load-more raises it, and a failed
     * load-more lowers it by one.
     */
    private int pageNumber = 1;
    /**
     * Sent as pageSize with every request and never changed here.
     */
    private int pageSize = 10;
    private SurnameViewModel surnameViewModel;
    /**
     * Placeholder from the layout that the observer shows or hides, apart from the inflated empty
     * view given to lrv.
     */
    private RelativeLayout empty_view;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_home_guwen);

        initView();
        oninitViewModel();
        getPageData();
    }

    protected void onResume(){
        super.onResume();
    }

    private void initView() {
        getTitleBar().setTitle("顾问委员会");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);
        lrv = findViewById(R.id.life_lrv);
        empty_view = findViewById(R.id.empty_view);
        // Four spans, so each grid row holds four entries.
        GridLayoutManager gm = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        gm.setOrientation(GridLayoutManager.VERTICAL);
        lrv.setLayoutManager(gm);
        lrv.setRefreshProgressStyle(ProgressStyle.LineSpinFadeLoader);
        lrv.setArrowImageView(R.drawable.news_renovate);
        lrv.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        adapter = new SurNameGuWenAdapter(this, list, this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lrv.setAdapter(mLRecyclerViewAdapter);

        View noNetworkView = LayoutInflater.from(this).inflate(R.layout.uchat_empty_view, null);
        lrv.setEmptyView(noNetworkView);
        // Footer texts for loading, no more data and no network, taken from string resources.
        lrv.setFooterViewHint(getResources().getString(R.string.uchat_net_load), getResources().getString(R.string.uchat_no_more_data), getResources().getString(R.string.uchat_no_network));
        lrv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again at page 1, so the success path clears the list before
                // adding the new page instead of appending to old rows.
                pageNumber = 1;
                getPageData();
            }
        });

        lrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request, so load-more after page 2 asks for page 3; if that
                // request fails the observer sets it back to 2.
                pageNumber++;
                getPageData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Builds the query from the current pageNumber and pageSize, for example 3 and 10, and passes
     * it to the view model. The result comes back through the observer set up in oninitViewModel,
     * not as a return value.
     */
    private void getPageData() {
        HashMap paraMap = new HashMap();
        paraMap.put("pageNumber", pageNumber);
        paraMap.put("pageSize", pageSize);
        surnameViewModel.mainGuWen(paraMap);

    }

    public void oninitViewModel() {
        // Scoped to this activity, so getPageData and the observer below use the same view model
        // instance.
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        surnameViewModel.getMainGuWen().observe(this, resource -> {
            if (resource.status == Status.SUCCESS) {
                // All list and view changes for a success run inside the Runnable given to
                // dismissLoadingDialog.
                dismissLoadingDialog(new Runnable() {
                    @Override
                    public void run() {
                        if (resource != null && resource.data != null) {
                            if (pageNumber == 1) {
                                list.clear();
                                adapter.notifyDataSetChanged();
                            }

                            // A non-empty page is appended and keeps load-more open. An empty one,
                            // such as page 4 with no rows, calls setNoMore(true) and leaves the
                            // list as it was.
                            if (resource.data != null && resource.data.list != null && resource.data.list.size() > 0) {
                                lrv.setNoMore(false);
                                list.addAll(resource.data.list);
                                adapter.updateList(list);
                                empty_view.setVisibility(View.GONE);
                            } else {
                                lrv.setNoMore(true);
                            }
                        } else {
                            // With no data at all, the rows are kept and loading stops; empty_view
                            // appears only on page 1. An empty list inside non-null data does not
                            // show it.
                            adapter.updateList(list);
                            lrv.setNoMore(true);
                            if (pageNumber == 1) {
                                empty_view.setVisibility(View.VISIBLE);
                            }
                        }
                        // Reached on every success path, so lrv leaves its refresh or load-more
                        // state with the current item count.
                        lrv.refreshComplete(list.size());
                    }
                });
            } else if (resource.status == Status.LOADING) {
                // Loading only shows the dialog; the list and pageNumber stay unchanged.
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
        // The adapter reports url first and toWeb takes title first, so the order is swapped here.
        toWeb(title, url);
    }
    /**
     * Starts WebViewActivity with the tapped entry's title and url in extras under the keys title
     * and url.
     */
    private void toWeb(String title, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
