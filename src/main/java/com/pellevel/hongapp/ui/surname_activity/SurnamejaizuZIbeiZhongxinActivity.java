/*
 * Shows the user's families as a list, fetched from the shared view model when the screen is
 * created, with an empty-state text when there are none. onCreate builds the views first, then
 * subscribes to the view model's LiveData, then fires the request. That order means the observer
 * is attached and the field is set before the request is sent. Each Resource drives the loading
 * dialog: LOADING shows it, SUCCESS refills the adapter after closing it, and any other status
 * toasts the message. Tapping a row opens the generation-name screen for that family, passing its
 * id and name as extras.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.ZiBeiJiazu;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.ui.adapter.surname.SurNameZiBeiZhongxinAdapter;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 字辈中心
 */
public class SurnamejaizuZIbeiZhongxinActivity extends TitleBaseActivity implements SurNameZiBeiZhongxinAdapter.OnItemClickListener {

    /**
     * The user's families; a tap opens that family's generation-name table with "id" and "name".
     */
    private SurnameViewModel surnameViewModel;
    /**
     * Backing list shared with the adapter. The observer clears and refills this same instance
     * rather than replacing it, so the adapter and this field never point at different lists.
     */
    private List<ZiBeiJiazu> list = new ArrayList<>();
    private SurNameZiBeiZhongxinAdapter adapter;
    private RecyclerView zibei_rv;
    private TextView empty_tv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surname_jiazu_zibei_zhongxin);
        initView();
        // Must come before the request on the next line. This call assigns surnameViewModel, which
        // the next line dereferences, and it attaches the observer that receives the request's
        // answers.
        oninitViewModel();
        surnameViewModel.mainZiBeiZhongxin();
    }

    private void initView() {
        getTitleBar().setTitle("字辈中心");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);
        zibei_rv = findViewById(R.id.zibei_rv);
        empty_tv = findViewById(R.id.empty_tv);
        zibei_rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SurNameZiBeiZhongxinAdapter(this, list, this);
        zibei_rv.setAdapter(adapter);
    }

    protected void oninitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        surnameViewModel.getMainZiBeiZhongxin().observe(this, new Observer<Resource<List<ZiBeiJiazu>>>() {
            @Override
            public void onChanged(Resource<List<ZiBeiJiazu>> resource) {
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            list.clear();
                            // A success with null data still leaves the list cleared, so the
                            // screen shows the empty text instead of the previous rows.
                            if (resource.data != null) {
                                list.addAll(resource.data);
                            }
                            adapter.updateList(list);
                            // The empty text is visible exactly when the refilled list has no
                            // rows, for example after a success with null or empty data.
                            empty_tv.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
                        }
                    });
                } else if (resource.status == Status.LOADING) {
                    showLoadingDialog(R.string.uchat_net_load);
                } else {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            // Every status other than SUCCESS and LOADING ends here, so an error
                            // closes the dialog and shows the Resource's message.
                            showToast(resource.message);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onItemClick(ZiBeiJiazu ziBeiJiazu) {
        // A null item starts no screen.
        if (ziBeiJiazu != null) {
            startActivity(new Intent(this, SurnamejaizuZIbeiActivity.class).putExtra("id", ziBeiJiazu.id).putExtra("name", ziBeiJiazu.name));
        }
    }
}
