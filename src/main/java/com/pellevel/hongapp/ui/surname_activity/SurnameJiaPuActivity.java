/*
 * Shows the 家谱 screen with a centred title, a right-hand "导出" title-bar button and an add-people
 * image that opens a bottom selection dialog. Choosing index 1 in that dialog starts
 * SurnameAddPeopleActivity. SurnameViewModel is fetched in oninitViewModel, which onCreate runs
 * after the views are set up.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.customizedialog.SelectBottomDialog;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

/**
 * 家谱页面
 */
public class SurnameJiaPuActivity extends TitleBaseActivity implements View.OnClickListener {


    private SurnameViewModel surnameViewModel;

    private ImageView add_people;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surname_jia_pu);
        initView();
        oninitViewModel();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        getTitleBar().setTitle("家谱");
        // Centres the title text inside the title bar.
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);
        getTitleBar().setOnBtnRightClickListener("导出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        add_people = findViewById(R.id.add_people);
        add_people.setOnClickListener(this);

    }



    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add_people) {
            selectBottomDialog();
        }
    }

    /**
     * Builds a new SelectBottomDialog on each tap; only selection index 1 leads anywhere, and any
     * other index does nothing here.
     */
    private void selectBottomDialog() {
        SelectBottomDialog.Builder builder = new SelectBottomDialog.Builder();
        builder.setOnSelectPictureListener(new SelectBottomDialog.OnSelectPictureListener() {
            @Override
            public void onSelectPicture(int selectIndex) {
                if (selectIndex == 1) {
                    startActivity(new Intent(SurnameJiaPuActivity.this, SurnameAddPeopleActivity.class));
                }
            }
        });
        SelectBottomDialog dialog = builder.build();
        // Shown through the support fragment manager under the tag "select_picture_dialog".
        dialog.show(getSupportFragmentManager(), "select_picture_dialog");
    }

    protected void oninitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);

    }
}
