/*
 * Lists the JiazuHome records returned by the ViewModel and lets the user make one of them the
 * default. oninitViewModel registers two observers. One rebuilds the list when the home request
 * succeeds with a non-empty family_list. The other shows a toast and closes the screen when the
 * status update succeeds. onCreate registers these observers before it calls mainCreateFamilyHome.
 * Each row's stauts_0 view, which is visible only for records whose is_default is 0, sends that
 * record's id to mainCreateFamilyStatus.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.JiazuHome;
import com.pellevel.hongapp.model.surname.JiazuHomeData;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.ui.widget.SelectableRoundedImageView;
import com.pellevel.hongapp.utils.ToastUtils;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.HashMap;
import java.util.List;

public class SurnameJiazuQhActivity extends TitleBaseActivity implements View.OnClickListener {
    private SurnameViewModel surnameViewModel;
    /**
     * The container that holds one inflated row for each record.
     */
    private LinearLayout context_ll;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surname_create_jiazu_qiehuan);
        initView();
        oninitViewModel();
        mainCreateFamilyHome();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setDataView(final List<JiazuHome> mData) {
        // Clearing first keeps repeated successful results from appending duplicate rows.
        context_ll.removeAllViews();
        // The loop variable is final because the click listener below captures it.
        for (final JiazuHome jiazuHome : mData) {


            // Because the row is inflated with a null parent, the layout_ attributes on the row's
            // root element are not applied.
            View view = LayoutInflater.from(SurnameJiazuQhActivity.this).inflate(R.layout.activity_surname_jiazu_home, null);
            SelectableRoundedImageView jiazu_touxiang_sv = view.findViewById(R.id.jiazu_touxiang_sv);
            TextView jiazu_name = view.findViewById(R.id.jiazu_name);
            TextView stauts_0 = view.findViewById(R.id.stauts_0);
            TextView stauts_1 = view.findViewById(R.id.stauts_1);


            // Glide loads the thumbnail asynchronously and ties the request to this activity's
            // lifecycle.
            Glide.with(SurnameJiazuQhActivity.this).load(jiazuHome.thumbnail_image).into(jiazu_touxiang_sv);
            jiazu_name.setText(jiazuHome.name);

            // For example, is_default 0 shows stauts_0 and hides stauts_1, while 1 or any other
            // non-zero value shows stauts_1 instead.
            if (jiazuHome.is_default == 0) {
                stauts_0.setVisibility(View.VISIBLE);
                stauts_1.setVisibility(View.GONE);
            } else {
                stauts_0.setVisibility(View.GONE);
                stauts_1.setVisibility(View.VISIBLE);
            }
            // The listener is attached whether or not stauts_0 is shown, but a view that is GONE
            // receives no taps, so only records with is_default 0 can be selected.
            stauts_0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> params = new HashMap<>();
                    // The request sends only the tapped record's id.
                    params.put("id", jiazuHome.id);
                    mainCreateFamilyStatus(params);
                }
            });

            context_ll.addView(view);
        }
    }


    private void initView() {
        getTitleBar().setTitle("默认家族");

        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);


        context_ll = findViewById(R.id.context_ll);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }
    }


    public void mainCreateFamilyHome() {
        surnameViewModel.mainCreateFamilyHome();
    }

    public void mainCreateFamilyStatus(HashMap<String, Object> params) {
        surnameViewModel.mainCreateFamilyStatus(params);
    }

    protected void oninitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);

        // Observing through this activity as the lifecycle owner means results are delivered only
        // while the screen is at least started.
        surnameViewModel.getMainCreateFamilyHome().observe(this, new Observer<Resource<JiazuHomeData>>() {
            @Override
            public void onChanged(Resource<JiazuHomeData> result) {
                if (result.status == Status.SUCCESS) {
                    // A null or empty list leaves any rows already shown untouched.
                    if (result.data != null && result.data.family_list != null && result.data.family_list.size() > 0) {
                        setDataView(result.data.family_list);

                    }
                } else if (result.status == Status.ERROR) {
                    // Error results show the server-supplied message.
                    showToast(result.msg);
                }
            }
        });


        surnameViewModel.getMainCreateFamilyStatus().observe(this, new Observer<Resource<List<JiazuHome>>>() {
            @Override
            public void onChanged(Resource<List<JiazuHome>> result) {
                if (result.status == Status.SUCCESS) {
                    // On success the screen shows a toast and finishes, so the user returns to the
                    // screen that opened this one.
                    ToastUtils.showToast("设置成功");
                    finish();
                } else if (result.status == Status.ERROR) {
                    showToast(result.msg);
                } else if (result.status == Status.LOADINGS) {
                    showToast(result.msg);
                }
            }
        });
    }


}
