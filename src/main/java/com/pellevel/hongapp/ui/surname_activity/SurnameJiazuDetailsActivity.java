/*
 * Displays the JiazuHome record stored under the shared-preference key "jiazu_conf" and opens one
 * of three screens depending on which row is tapped. onCreate inflates the layout, binds the two
 * text views and the three clickable rows, then gets SurnameViewModel and calls its
 * mainCreateFamilyHome. onResume reads the stored record again each time the screen comes to the
 * front. The third row reads the same key at tap time to pass the record's id to
 * NewFamilyTreeActivity.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.familytree.uiac.NewFamilyTreeActivity;
import com.pellevel.hongapp.model.surname.JiazuHome;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

public class SurnameJiazuDetailsActivity extends TitleBaseActivity implements View.OnClickListener {
    /**
     * The three tappable rows; this activity is their shared click listener and tells them apart
     * by view id.
     */
    private RelativeLayout jiazu_details_rl01, jiazu_details_rl02, jiazu_details_rl03;
    private SurnameViewModel surnameViewModel;
    /**
     * Holds the record read in onResume; it is null when nothing is stored under "jiazu_conf".
     */
    private JiazuHome jiazuHome;
    private TextView jiazu_name, jaizu_jianjie;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surname_create_jiazu_details);
        // The views must be bound before onResume runs, because onResume writes into them.
        initView();
        // This must come before mainCreateFamilyHome, which dereferences surnameViewModel and
        // would throw NullPointerException if the field were still null.
        oninitViewModel();
        mainCreateFamilyHome();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The record is read here rather than in onCreate so that a record written to this key
        // while another screen was on top shows up on return.
        jiazuHome = SharedPreferenceUtil.getObject("jiazu_conf", JiazuHome.class);
        // When nothing is stored, both text views keep whatever text the layout gives them.
        if (jiazuHome != null) {
            // jaizu_jianjie shows the record's content field.
            jaizu_jianjie.setText(jiazuHome.content);
            jiazu_name.setText(jiazuHome.name);
        }
    }


    private void initView() {
        getTitleBar().setTitle("家族传承");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);


        jiazu_name = findViewById(R.id.jiazu_name);
        jaizu_jianjie = findViewById(R.id.jaizu_jianjie);

        jiazu_details_rl01 = findViewById(R.id.jiazu_details_rl01);
        jiazu_details_rl02 = findViewById(R.id.jiazu_details_rl02);
        jiazu_details_rl03 = findViewById(R.id.jiazu_details_rl03);
        jiazu_details_rl01.setOnClickListener(this);
        jiazu_details_rl02.setOnClickListener(this);
        jiazu_details_rl03.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jiazu_details_rl01:
                startActivity(new Intent(SurnameJiazuDetailsActivity.this, SurnameJiazuDetailsJianjieActivity.class));
                break;

            case R.id.jiazu_details_rl02:
                startActivity(new Intent(SurnameJiazuDetailsActivity.this, SurnameJiazuDetailsJiaxunActivity.class));
                break;

            case R.id.jiazu_details_rl03:
                // The stored record is re-read on each tap instead of using the jiazuHome field,
                // and the tap does nothing when no record is stored.
                JiazuHome home = SharedPreferenceUtil.getObject("jiazu_conf", JiazuHome.class);
                if (home != null) {
                    // The record's id goes to the family tree screen as the "id" extra.
                    startActivity(new Intent(SurnameJiazuDetailsActivity.this, NewFamilyTreeActivity.class)
                            .putExtra("id", home.id)
                    );
                }
                break;
        }
    }

    public void mainCreateFamilyHome() {
        surnameViewModel.mainCreateFamilyHome();
    }

    protected void oninitViewModel() {
        // ViewModelProviders.of(this) scopes the ViewModel to this activity, so the same instance
        // is returned across configuration changes.
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
    }


}
