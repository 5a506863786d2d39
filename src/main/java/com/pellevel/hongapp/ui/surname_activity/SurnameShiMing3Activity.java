/*
 * Displays the activity_surname_shiming3 layout with a centered title and one button,
 * chongxin_renzheng. Tapping the button opens SurnameShiMingActivity and closes this screen.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;

public class SurnameShiMing3Activity extends TitleBaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surname_shiming3);
        initView();

    }

    private void initView() {
        getTitleBar().setTitle("实名认证");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);
        findViewById(R.id.chongxin_renzheng).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chongxin_renzheng:
                // Opens the form for entering name, card number and images again.
                Intent intent = new Intent(this, SurnameShiMingActivity.class);
                startActivity(intent);
                // Finishing after startActivity removes this screen from the back stack, so
                // pressing back from the form does not return here.
                finish();
                break;
        }
    }
}
