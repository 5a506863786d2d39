/*
 * Shows the content and name of the JiazuHome record stored under "jiazu_conf". The right
 * title-bar button opens SurnameJianjieBianjiActivity. onCreate binds the views and then calls
 * mainCreateFamilyHome on the ViewModel. onResume reloads the record every time the screen returns
 * to the front.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.surname.JiazuHome;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

public class SurnameJiazuDetailsJianjieActivity extends TitleBaseActivity implements View.OnClickListener {
    private SurnameViewModel surnameViewModel;
    private TextView jiazu_name, jaizu_jianjie;
    private JiazuHome jiazuHome;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surname_create_jiazu_details_jianjie);
        initView();
        // The ViewModel has to be assigned before the next call uses it.
        oninitViewModel();
        mainCreateFamilyHome();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading in onResume picks up a record stored while the edit screen was open.
        jiazuHome = SharedPreferenceUtil.getObject("jiazu_conf", JiazuHome.class);
        // With no stored record, neither text view is changed.
        if (jiazuHome != null) {
            jaizu_jianjie.setText(jiazuHome.content);
            jiazu_name.setText(jiazuHome.name);
        }
    }

    private void initView() {
        getTitleBar().setTitle("家族简介");

        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);
        // The right button takes the user to the edit screen; the refresh on return comes from
        // onResume.
        getTitleBar().setOnBtnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SurnameJiazuDetailsJianjieActivity.this, SurnameJianjieBianjiActivity.class));
            }
        });


        // These views are bound after the listener is registered, which is fine because the
        // listener only runs on a later tap.
        jaizu_jianjie = findViewById(R.id.jaizu_jianjie);
        jiazu_name = findViewById(R.id.jiazu_name);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }


    public void mainCreateFamilyHome() {
        surnameViewModel.mainCreateFamilyHome();
    }

    protected void oninitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);

    }


}
