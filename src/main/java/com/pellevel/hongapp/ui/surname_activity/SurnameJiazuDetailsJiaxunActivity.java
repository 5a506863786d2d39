/*
 * Shows the precepts and name of the JiazuHome record stored under "jiazu_conf". The right
 * title-bar button opens SurnameJiaXunBianjiActivity. onCreate binds the views, gets
 * SurnameViewModel and then calls its mainCreateFamilyHome. onResume reloads the stored record
 * every time the screen returns to the front.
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

public class SurnameJiazuDetailsJiaxunActivity extends TitleBaseActivity implements View.OnClickListener {
    private SurnameViewModel surnameViewModel;
    private TextView jiazu_name, jaizu_jianjie;
    private JiazuHome jiazuHome;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surname_create_jiazu_details_jiaxun);
        initView();
        // This assignment must run before mainCreateFamilyHome, which uses the field.
        oninitViewModel();
        mainCreateFamilyHome();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The read happens in onResume, so a record saved while another screen was on top is shown
        // on return.
        jiazuHome = SharedPreferenceUtil.getObject("jiazu_conf", JiazuHome.class);
        if (jiazuHome != null) {
            // Unlike the content screen, the jaizu_jianjie view here shows the precepts field.
            jaizu_jianjie.setText(jiazuHome.precepts);
            jiazu_name.setText(jiazuHome.name);
        }
    }

    private void initView() {
        getTitleBar().setTitle("家族家训");

        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);
        // The right title-bar button opens the precepts editor; this screen refreshes itself
        // through onResume when the editor closes.
        getTitleBar().setOnBtnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SurnameJiazuDetailsJiaxunActivity.this, SurnameJiaXunBianjiActivity.class));
            }
        });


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
