/*
 * Lists the 字辈字派 entries in a five-column grid and, when the user submits a keyword, switches to a
 * one-column paged search list shown in place of the grid. Both lists draw on one shared `list`,
 * and `pageNumber` and `keyword` decide what each request asks for and whether a reply replaces or
 * extends the entries. Requests go through SurnameViewModel, and two LiveData observers set in
 * oninitViewModel apply the replies, drive the loading dialog and tell each LRecyclerView that its
 * refresh is done. Tapping an entry opens either a web page or SurnameNoticeActivity with that
 * entry.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.SurnameHomeZiBeiZiPai;
import com.pellevel.hongapp.model.surname.SurnameHomeZiBeiZiPaiData;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.ui.activity.WebViewActivity;
import com.pellevel.hongapp.ui.adapter.surname.SurNameHomeZiBeiAdapter;
import com.pellevel.hongapp.ui.adapter.surname.SurNameHomeZiBeiSearchAdapter;
import com.pellevel.hongapp.ui.widget.ClearWriteEditText;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 字辈字派页面列表
 */
public class SurnameHomeZiBeiActivity extends TitleBaseActivity implements View.OnClickListener, SurNameHomeZiBeiAdapter.OnItemClickListener,SurNameHomeZiBeiSearchAdapter.OnItemClickListener {

    /**
     * Set in oninitViewModel; getPageData and getSearchPageData dereference it, so neither may run
     * before that call.
     */
    private SurnameViewModel surnameViewModel;

    /**
     * Default grid; onClick keeps exactly one of lrv and lrv2 visible.
     */
    private LRecyclerView lrv;
    private LRecyclerView lrv2;
    private TextView search_tv;
    private ClearWriteEditText search_key;
    private TextView home_moren;
    /**
     * Hidden when a reply brings entries, shown when a page-1 reply carries no data object.
     */
    private RelativeLayout empty_view;

    /**
     * Both adapters are built over the same `list`, so whatever one view's observer puts there is
     * what the other sees once notified.
     */
    private SurNameHomeZiBeiAdapter adapter;
    private SurNameHomeZiBeiSearchAdapter searchAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter2;

    /**
     * Backing store for both adapters: a page-1 reply clears it, a later page appends to it, and
     * its size is what refreshComplete receives.
     */
    private List<SurnameHomeZiBeiZiPai> list = new ArrayList<>();
    /**
     * 1-based page for the search list; only lrv2's listeners and onClick change it, and the
     * observers clear `list` only while it is 1.
     */
    private int pageNumber = 1;
    /**
     * Last trimmed search text, set in onClick and sent with every search page request.
     */
    private String keyword = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_zibeizipai);
        initView();
        oninitViewModel();
        getPageData(); //首次进入 加载默认字辈字派列表
    }

    private void initView() {
        getTitleBar().setTitle("字辈字派");
        search_key = findViewById(R.id.search_key);
        search_tv = findViewById(R.id.search_tv);
        home_moren = findViewById(R.id.home_moren);

        search_tv.setOnClickListener(this);
        lrv = findViewById(R.id.life_lrv);
        lrv2 = findViewById(R.id.life_lrv2);
        empty_view = findViewById(R.id.empty_view);

        // Five columns, so the default entries are laid out five to a row.
        GridLayoutManager manager = new GridLayoutManager(this, 5, LinearLayoutManager.VERTICAL, false);
        manager.setOrientation(OrientationHelper.VERTICAL);
        lrv.setLayoutManager(manager);
        lrv.setRefreshProgressStyle(ProgressStyle.LineSpinFadeLoader);
        lrv.setArrowImageView(R.drawable.news_renovate);
        lrv.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        adapter = new SurNameHomeZiBeiAdapter(this, list, this);
        searchAdapter = new SurNameHomeZiBeiSearchAdapter(this, list, this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lrv.setAdapter(mLRecyclerViewAdapter);
        // One inflated empty view is handed to both lists.
        View view = LayoutInflater.from(this).inflate(R.layout.uchat_empty_view, null);
        lrv.setEmptyView(view);
        lrv.setFooterViewHint(getResources().getString(R.string.uchat_net_load),
                getResources().getString(R.string.uchat_no_more_data),
                getResources().getString(R.string.uchat_no_network));
        // Pull-to-refresh and load-more on the grid both call getPageData, which sends neither
        // page nor keyword, so each asks for the same default list.
        lrv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPageData();
            }
        });
        lrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getPageData();
            }
        });
        lrv.setNoMore(false);

        lrv2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        lrv2.setRefreshProgressStyle(ProgressStyle.LineSpinFadeLoader);
        lrv2.setArrowImageView(R.drawable.news_renovate);
        lrv2.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        searchAdapter = new SurNameHomeZiBeiSearchAdapter(this, list, this);
        mLRecyclerViewAdapter2 = new LRecyclerViewAdapter(searchAdapter);
        lrv2.setAdapter(mLRecyclerViewAdapter2);
        lrv2.setEmptyView(view);
        lrv2.setFooterViewHint(getResources().getString(R.string.uchat_net_load),
                getResources().getString(R.string.uchat_no_more_data),
                getResources().getString(R.string.uchat_no_network));
        // Refresh restarts at page 1 so the observer clears `list` before adding the reply.
        lrv2.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                getSearchPageData(); //使用输入框搜索
            }
        });
        // Load-more asks for the next page; if it fails, the error branch steps the counter back.
        lrv2.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNumber+=1;
                getSearchPageData(); //使用输入框搜索
            }
        });
    }
    /**
     * Hands title and url to WebViewActivity as the "title" and "url" extras.
     */
    private void toWeb(String title, String url){
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        startActivity(intent);
    }
    /**
     * Empty parameter map: the default list request carries no paging or keyword.
     */
    private void getPageData() {
        HashMap<String, Object> map = new HashMap<>();
        surnameViewModel.mainHomeZiBei(map);
    }
    /**
     * Sends the current counters, for example pageNumber 2 after a search and one load-more;
     * callers set pageNumber before calling.
     */
    private void getSearchPageData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNumber",pageNumber);
        map.put("keyword",keyword);
        surnameViewModel.mainHomeZiBeiSearch(map);
    }

    public void oninitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        // Default-list observer: SUCCESS fills the grid, LOADING shows the dialog, any other
        // status shows the message.
        surnameViewModel.getMainHomeZiBei().observe(this, new Observer<Resource<SurnameHomeZiBeiZiPaiData>>() {
            @Override
            public void onChanged(Resource<SurnameHomeZiBeiZiPaiData> resource) {
                if (resource.status == Status.SUCCESS) {
                    // The list is updated inside the Runnable handed to dismissLoadingDialog
                    // rather than directly in onChanged.
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            if (resource != null && resource.data != null) {
                                // On page 1 the old entries are dropped first, so a refresh
                                // replaces them instead of doubling them.
                                if(pageNumber == 1){
                                    list.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                // A missing or empty entry list leaves `list` and the empty view
                                // as they were.
                                if (resource.data != null && resource.data.list != null && resource.data.list.size() > 0) {
                                    list.addAll(resource.data.list);
                                    adapter.updateList(list);
                                    empty_view.setVisibility(View.GONE);
                                }
                            } else {
                                // No data object: the adapter is refreshed with whatever `list`
                                // still holds, and the empty view appears only on page 1.
                                adapter.updateList(list);
                                if (pageNumber == 1) {
                                    empty_view.setVisibility(View.VISIBLE);
                                }
                            }
                            // Passing the total count, for example 20 after one page of 20, ends
                            // the refresh or load-more spinner.
                            lrv.refreshComplete(list.size());
                        }
                    });
                } else if (resource.status == Status.LOADING) {
                    showLoadingDialog(R.string.uchat_net_load);
                } else {
                    // Any other status shows the message and still completes the refresh so the
                    // spinner stops.
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            showToast(resource.message);
                            lrv.refreshComplete(list.size());
                        }
                    });
                }
            }
        });
        // Search observer: same shape as the default one, but the reply is a plain list and it
        // also sets lrv2's no-more state.
        surnameViewModel.getMainHomeZiBeiSearch().observe(this, new Observer<Resource<List<SurnameHomeZiBeiZiPai>>>() {
            @Override
            public void onChanged(Resource<List<SurnameHomeZiBeiZiPai>> resource) {
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            if (resource != null && resource.data != null) {
                                if(pageNumber == 1){
                                    list.clear();
                                    searchAdapter.notifyDataSetChanged();
                                }
                                if (resource.data != null && resource.data != null && resource.data.size() > 0) {
                                    // A non-empty page re-enables load-more; page 1 with 20
                                    // entries and then page 2 with 20 leaves 40 in `list`.
                                    lrv2.setNoMore(false);
                                    list.addAll(resource.data);
                                    searchAdapter.updateList(list);
                                    empty_view.setVisibility(View.GONE);
                                }else {
                                    // An empty page marks lrv2 as having no more data.
                                    lrv2.setNoMore(true);
                                }
                            } else {
                                // No data object is treated as the end of the results, and on page
                                // 1 the empty view is shown.
                                searchAdapter.updateList(list);
                                lrv2.setNoMore(true);
                                if (pageNumber == 1) {
                                    empty_view.setVisibility(View.VISIBLE);
                                }
                            }
                            lrv2.refreshComplete(list.size());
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
                            lrv2.refreshComplete(list.size());
                        }
                    });
                }
            }
        });
    }

    /**
     * The adapter passes url first, while toWeb takes title first, so the arguments are swapped
     * here.
     */
    @Override
    public void onItemClick(String url, String title) {
        toWeb(title,url);
    }

    @Override
    public void onClick(View v) {
        // The trimmed keyword chooses the view: blank returns to the default grid, anything else
        // starts a fresh search in lrv2.
        if(v.getId() == R.id.search_tv){
            keyword = search_key.getText().toString().trim();
            if(TextUtils.isEmpty(keyword)){
                home_moren.setVisibility(View.VISIBLE);
                // Reset before the request because the observers clear `list` only on page 1.
                pageNumber = 1;
                getPageData();
                lrv.setVisibility(View.VISIBLE);
                lrv2.setVisibility(View.GONE);
            }else {
                home_moren.setVisibility(View.GONE);
                pageNumber = 1;
                getSearchPageData(); //使用输入框搜索
                lrv.setVisibility(View.GONE);
                lrv2.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemObjectClick(SurnameHomeZiBeiZiPai item) {
        // The tapped entry travels under the "object" extra, which Intent accepts only if the
        // model is Serializable or Parcelable.
        startActivity(new Intent(this,SurnameNoticeActivity.class).putExtra("object",item));
    }
}
