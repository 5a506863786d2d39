/*
 * Shows the title and body of one SurnameHomeZiBeiZiPai passed in the "object" extra: onCreate
 * reads it, initView binds the views and sets the screen title, and setDataView copies name and
 * content into them.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.surname.SurnameHomeZiBeiZiPai;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;

/**
 * 通知
 */
public class SurnameNoticeActivity extends TitleBaseActivity implements View.OnClickListener {


    private SurnameHomeZiBeiZiPai surnameHomeZiBeiZiPai;
    private TextView cntextd;
    private TextView title_tv;
    private TextView date_tv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surname_notice);
        // Yields null when the extra is absent, which setDataView tolerates by leaving the
        // layout's text untouched.
        surnameHomeZiBeiZiPai = (SurnameHomeZiBeiZiPai) getIntent().getSerializableExtra("object");
        initView();
        // Runs after initView because it writes into the views that initView looks up.
        setDataView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void setDataView() {
        if (surnameHomeZiBeiZiPai != null) {
            title_tv.setText(surnameHomeZiBeiZiPai.name);
            cntextd.setText(surnameHomeZiBeiZiPai.content);
            
        }
    }


    private void initView() {
        getTitleBar().setTitle("详细字表辈");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);

        cntextd = findViewById(R.id.cntextd);
        title_tv = findViewById(R.id.title_tv);
        date_tv = findViewById(R.id.date_tv);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
}
