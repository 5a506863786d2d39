/*
 * Shows a full-screen page whose scroll area has a half-transparent background and whose back
 * button closes it. onCreate builds the views and then the SurnameViewModel. getPageData builds
 * the request for mainFamilyCemetery from jiazuHome and passes it to that view model, so it needs
 * oninitViewModel to have run first.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.surname.JiazuHome;
import com.pellevel.hongapp.model.surname.SurnameCemetery;
import com.pellevel.hongapp.ui.BaseActivity;
import com.pellevel.hongapp.ui.adapter.surname.SurNameJiNianAdapter;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.HashMap;

/**
 * 姓氏 - 家族祠堂
 */
public class SurnamejaizuCiTangctivity extends BaseActivity implements View.OnClickListener, SurNameJiNianAdapter.OnItemClickListener {


    private SurnameViewModel surnameViewModel;
    private ScrollView scroll_v;
    private JiazuHome jiazuHome;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surname_jiazu_citang);
        initView();
        oninitViewModel();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        scroll_v = findViewById(R.id.scroll_v);
        // mutate gives this view its own copy of the drawable, so setting alpha 128 out of 255
        // (about half opacity) does not change other views that share the same background
        // resource.
        scroll_v.getBackground().mutate().setAlpha(128);
        findViewById(R.id.back_iv).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;

        }
    }


    @Override
    public void onItemClick(SurnameCemetery surnameCemetery) {

    }

    private void getPageData() {
        HashMap<String, Object> map = new HashMap<>();
        // Without jiazuHome the map is sent empty, with no id key.
        if (jiazuHome != null) {
            map.put("id", jiazuHome.id);
        }
        mainFamilyCemetery(map);
    }

    private void mainFamilyCemetery(HashMap<String, Object> map) {
        surnameViewModel.mainFamilyCemetery(map);
    }

    protected void oninitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }


}
