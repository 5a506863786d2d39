/*
 * Lets the user pick one first-level friend from a paged, searchable list and returns that friend
 * to the calling screen as the activity result. Refresh, load-more and the search button all set
 * `pageNumber` and then call `getPageData`, which sends the current `searchKey` with the page. The
 * observer merges each response into `list`, clearing it when page 1 arrives, so a new search
 * replaces the old results. `initView` must run before `oninitViewModel`, and that must run before
 * any request, because the observer uses the views and the requests use the view model.
 */
package com.pellevel.hongapp.ui.activity;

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
import com.pellevel.hongapp.model.surname.SurnameFriendInfo;
import com.pellevel.hongapp.ui.adapter.surname.SurNameFriendAdapter;
import com.pellevel.hongapp.ui.widget.ClearWriteEditText;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectMyFriendActivity extends TitleBaseActivity implements View.OnClickListener, SurNameFriendAdapter.OnItemClickListener {
    private List<SurnameFriendInfo> list = new ArrayList<>();
    private int pageNumber = 1;
    private LRecyclerView lrv;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private SurNameFriendAdapter adapter;
    private SurnameViewModel surnameViewModel;
    private RelativeLayout empty_view;
    private ClearWriteEditText seaych_key;
    /**
     * The keyword sent with every page request. Only the search button changes it, so refresh and
     * load-more keep using the last searched text.
     */
    private String searchKey="";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_select_friend);
        initView();
        oninitViewModel();
        // The order matters: `surnameViewModel` is assigned in `oninitViewModel`, and these two
        // calls need it.
        mainFriendCount();
        getPageData();
    }

    private void initView() {
        getTitleBar().setTitle("选择好友");

        seaych_key=findViewById(R.id.seaych_key);
        lrv = findViewById(R.id.life_lrv);
        empty_view = findViewById(R.id.empty_view);
        lrv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        lrv.setRefreshProgressStyle(ProgressStyle.LineSpinFadeLoader);
        lrv.setArrowImageView(R.drawable.news_renovate);
        lrv.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        adapter = new SurNameFriendAdapter(this, list, this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lrv.setAdapter(mLRecyclerViewAdapter);
        View notDataview = LayoutInflater.from(this).inflate(R.layout.uchat_empty_view, null);
        lrv.setEmptyView(notDataview);
        lrv.setFooterViewHint(getResources().getString(R.string.uchat_net_load), getResources().getString(R.string.uchat_no_more_data),
                getResources().getString(R.string.uchat_no_network));
        lrv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh keeps the current keyword and restarts at page 1, so the observer clears
                // the list before adding rows.
                pageNumber = 1;
                getPageData();
            }
        });
        lrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the next page of the same keyword. A failed response steps the number
                // back in the error branch.
                pageNumber++;
                getPageData();
            }
        });

        findViewById(R.id.search_btn).setOnClickListener(this);
    }


    // 获取一级我的好友列表
    private void getPageData() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("page", pageNumber);
        // Paging and the keyword travel together, so each later page is filtered by the same text
        // as page 1.
        map.put("keyword", searchKey);
        surnameViewModel.mainFriendFirst(map);
    }


    private void mainFriendCount() {
        surnameViewModel.mainFriendCount();
    }

    public void oninitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        // Same merge rules as the friend list screen: page 1 clears, a non-empty page appends and
        // re-enables load-more, an empty page sets no-more, and a missing data object shows
        // `empty_view` on page 1.
        surnameViewModel.getMainFriendFirst().observe(this, resource -> {
            if (resource.status == Status.SUCCESS) {
                dismissLoadingDialog(new Runnable() {
                    @Override
                    public void run() {
                        if (resource != null && resource.data != null) {
                            if (pageNumber == 1) {
                                list.clear();
                                adapter.notifyDataSetChanged();
                            }
                            if (resource.data != null && resource.data.data != null && resource.data.data.size() > 0) {
                                lrv.setNoMore(false);
                                list.addAll(resource.data.data);
                                adapter.updateList(list);
                                empty_view.setVisibility(View.GONE);
                            } else {
                                lrv.setNoMore(true);
                            }
                        } else {
                            adapter.updateList(list);
                            lrv.setNoMore(true);
                            if (pageNumber == 1) {
                                empty_view.setVisibility(View.VISIBLE);
                            }
                        }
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
                        lrv.refreshComplete(list.size());
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(SurnameFriendInfo surnameFriendInfo) {
        // The chosen friend is put in the extras under "surnameFriendInfo", returned with
        // RESULT_OK, and the screen closes. `putExtra` accepts it only because `SurnameFriendInfo`
        // is Serializable or Parcelable.
        Intent intent=new Intent();
        intent.putExtra("surnameFriendInfo",surnameFriendInfo);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_btn:
                // The text is read only on this click; typing alone sends no request. Resetting to
                // page 1 makes the response replace the earlier results instead of adding to them.
                searchKey=seaych_key.getText().toString();
                pageNumber=1;
                getPageData();
                break;
        }
    }
}
