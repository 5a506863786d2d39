/*
 * Shows the my-wallet screen: onCreate inflates activity_surname_qianbao_info, then initView gives
 * the title bar its text and centers it, and then oninitViewModel runs.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.surname.SurnameServices;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.List;

/**
 * 我的钱包页面
 */
public class SurnameQianbaoInfoActivity extends TitleBaseActivity implements View.OnClickListener {
    private SurnameViewModel surnameViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surname_qianbao_info);
        initView();
        oninitViewModel();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        getTitleBar().setTitle("我的钱包");
        // Centering the title's text gravity matches the other screens in this package, which do
        // the same right after setting the title.
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private void oninitViewModel() {

    }

    private void setDataView(List<SurnameServices> data) {

    }
}
