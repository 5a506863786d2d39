/*
 * Shows the signed-in user's friends as a paged, pull-to-refresh list with two tabs, one for
 * first-level friends and one for second-level friends, plus a total friend count in the header.
 * Tab selection, refresh and load-more set `type` and `pageNumber`, then send a page request
 * through `SurnameViewModel`. The two list observers write results into the one shared `list` that
 * the adapter displays. `initView` must run before `oninitViewModel`, because the observers use
 * `lrv`, `adapter` and `empty_view`. `oninitViewModel` must run before any request, because it
 * creates the view model.
 */
package com.pellevel.hongapp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.ProgressStyle;
import com.google.android.material.tabs.TabLayout;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.SurnameFriendInfo;
import com.pellevel.hongapp.model.surname.SurnameTaskCat;
import com.pellevel.hongapp.model.surname.SurnameUserInfo;
import com.pellevel.hongapp.ui.adapter.surname.SurNameFriendAdapter;
import com.pellevel.hongapp.ui.surname_activity.SurnameYaoQingActivity;
import com.pellevel.hongapp.ui.widget.SelectableRoundedImageView;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFriendActivity extends TitleBaseActivity implements View.OnClickListener, SurNameFriendAdapter.OnItemClickListener {
    /**
     * Backing list handed to the adapter and shared by both tabs; each observer clears it when
     * page 1 arrives and appends to it on later pages.
     */
    private List<SurnameFriendInfo> list = new ArrayList<>();
    /**
     * 1-based page sent to the server. Tab change and refresh reset it to 1, load-more adds one,
     * and the observers read it to decide whether to clear the list.
     */
    private int pageNumber = 1;
    /**
     * 0 for first-level friends, 1 for second-level friends. Refresh and load-more read it to
     * choose between the two request methods.
     */
    private int type = 0;
    private LRecyclerView lrv;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private SurNameFriendAdapter adapter;
    private SurnameViewModel surnameViewModel;
    private RelativeLayout empty_view;
    private TextView tv_uuid;
    private TabLayout tab_layout;
    private TextView tv_name;
    private SurnameUserInfo surnameUserInfo;
    private SelectableRoundedImageView iv_me_header;
    private List<SurnameTaskCat> surnameTaskCatList;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friend);
        // The order matters: the view model is assigned in `oninitViewModel`, and the two request
        // calls below would hit a null `surnameViewModel` if they ran first.
        initView();
        oninitViewModel();
        mainFriendCount();
        getPageData();
    }

    private int getType(String typeName) {
        // Exact text match: only the tab labelled "一级好友" maps to 0, and every other label maps to
        // 1.
        return typeName.equals("一级好友")?0:1;
    }

    private void initView() {
        getTitleBar().setTitle("我的好友");
        getTitleBar().setOnBtnRightClickListener("邀请", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyFriendActivity.this,SurnameYaoQingActivity.class));
            }
        });
        tv_uuid=findViewById(R.id.tv_uuid);
        tab_layout=findViewById(R.id.tab_layout);
        iv_me_header=findViewById(R.id.iv_me_header);
        tv_name=findViewById(R.id.tv_name);
        // The user object is read from shared preferences under the key "user". When it is null,
        // the name and avatar views keep whatever the layout gives them.
        surnameUserInfo= SharedPreferenceUtil.getObject("user",SurnameUserInfo.class);

        if (surnameUserInfo!=null){
            tv_name.setText(surnameUserInfo.nickname);
            Glide.with(this).load(surnameUserInfo.avatar).into(iv_me_header);
        }

        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A switch always starts from page 1, so the first response for the new tab clears
                // the previous tab's rows from the shared list.
                type=getType(tab.getText().toString());
                if (type==0){
                    pageNumber=1;
                    getPageData();
                }else {
                    pageNumber=1;
                    getPageDataSecond();
                }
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
        lrv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        lrv.setRefreshProgressStyle(ProgressStyle.LineSpinFadeLoader);
        lrv.setArrowImageView(R.drawable.news_renovate);
        lrv.setLoadingMoreProgressStyle(ProgressStyle.BallSpinFadeLoader);
        // The adapter is built on the same `list` instance the observers mutate, so it must not be
        // replaced by a new list later.
        adapter = new SurNameFriendAdapter(this, list, this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        lrv.setAdapter(mLRecyclerViewAdapter);
        // Inflated without a parent and set as the list's own empty placeholder. It is separate
        // from `empty_view`, which the observers toggle by hand.
        View notDataview = LayoutInflater.from(this).inflate(R.layout.uchat_empty_view, null);
        lrv.setEmptyView(notDataview);
        // The three strings are the footer texts the library shows while loading, when no more
        // data is left, and when the network fails.
        lrv.setFooterViewHint(getResources().getString(R.string.uchat_net_load), getResources().getString(R.string.uchat_no_more_data),
                getResources().getString(R.string.uchat_no_network));
        lrv.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads only the current tab, starting again at page 1.
                if (type==0){
                    pageNumber = 1;
                    getPageData();
                }else {
                    pageNumber = 1;
                    getPageDataSecond();
                }
            }
        });
        lrv.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more requests the next page of the current tab. If that request fails, the
                // error branch undoes the increment.
                if (type==0){
                    pageNumber++;
                    getPageData();
                }else {
                    pageNumber++;
                    getPageDataSecond();
                }
            }
        });
    }


    // 获取一级我的好友列表
    private void getPageData() {
        // Only the page number is sent; the first-level request carries no other filter.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("page", pageNumber);
        surnameViewModel.mainFriendFirst(map);
    }

    // 获取二级我的好友列表
    private void getPageDataSecond() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("page", pageNumber);
        surnameViewModel.mainFriendSecond(map);
    }

    private void mainFriendCount() {
        surnameViewModel.mainFriendCount();
    }

    public void oninitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        // Observer for first-level pages. LOADING shows the dialog, SUCCESS merges the rows once
        // the dialog is dismissed, and any other status shows the server message.
        surnameViewModel.getMainFriendFirst().observe(this, resource -> {
            if (resource.status == Status.SUCCESS) {
                dismissLoadingDialog(new Runnable() {
                    @Override
                    public void run() {
                        if (resource != null && resource.data != null) {
                            // Page 1 replaces the list rather than extending it. For example,
                            // refresh after three pages leaves only the new first page.
                            if (pageNumber == 1) {
                                list.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // A non-empty page is appended and keeps load-more enabled. An empty
                            // page only sets no-more, so the empty view is not shown in that case.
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
                        // The library is told the current row count on every success so it can end
                        // the refresh or loading-more state.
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
                        // Ends the spinner even on failure; otherwise the list would stay stuck in
                        // its refreshing or loading state.
                        lrv.refreshComplete(list.size());
                    }
                });
            }
        });
        // Same handling as the first-level observer, for second-level pages. Both observers write
        // into the same `list` and rely on the same `pageNumber`.
        surnameViewModel.getMainFriendSecond().observe(this, resource -> {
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
        // The count request shares the loading dialog with the list requests. On success it only
        // updates the header text, and on failure it only shows the message.
        surnameViewModel.getMainFriendCount().observe(this, resource -> {
            if (resource.status == Status.SUCCESS) {
                dismissLoadingDialog(new Runnable() {
                    @Override
                    public void run() {
                        if (resource != null && resource.data != null) {
                            // The raw value in `resource.data` is appended after the label, for
                            // example "我的好友总数：12".
                            tv_uuid.setText("我的好友总数："+resource.data);
                        }
                    }
                });
            } else if (resource.status == Status.LOADING) {
                showLoadingDialog(R.string.uchat_net_load);
            } else {
                dismissLoadingDialog(new Runnable() {
                    @Override
                    public void run() {
                        showToast(resource.message);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(SurnameFriendInfo surnameFriendInfo) {

    }
}
