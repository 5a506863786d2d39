/*
 * Displays the activity_surname_shiming2 layout and, in initView, sets the title bar text and
 * centers it.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;

public class SurnameShiMing2Activity extends TitleBaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surname_shiming2);
        initView();

    }

    /**
     * Called from onCreate after setContentView, so the layout exists before the title is set.
     */
    private void initView() {
        getTitleBar().setTitle("实名认证");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
