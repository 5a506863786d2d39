/*
 * Edits the family intro text. Each onResume reads the cached JiazuHome stored under "jiazu_conf"
 * and fills the empty editor with its content field. The submit button posts the trimmed text, the
 * cached id and type "1" through SurnameViewModel.mainFamilyInfo. The observer writes a successful
 * reply back under the same key and closes the screen, so the precepts editor, which reads that
 * key too, picks up the new object on its next resume. Submits do nothing until onResume has found
 * a cached record.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.JiazuHome;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.HashMap;

/**
 * 家族编辑简介
 */
public class SurnameJianjieBianjiActivity extends TitleBaseActivity implements View.OnClickListener {


    private SurnameViewModel surnameViewModel;

    private EditText jaizu_jianjie;
    private TextView tijiao_jianjie;

    /**
     * Cached family record from "jiazu_conf"; null until onResume finds one, and while it is null
     * submits are ignored.
     */
    private JiazuHome jiazuHome;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surname_jiazu_jianjie_bianji);
        initView();
        oninitViewModel();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so the latest cached copy is submitted, including one saved by
        // the precepts editor. The field is filled only while empty, so typed text stays.
        jiazuHome = SharedPreferenceUtil.getObject("jiazu_conf",JiazuHome.class);
        if(jiazuHome!=null && jaizu_jianjie.length()==0){
            jaizu_jianjie.setText(jiazuHome.content);
        }
    }

    private void initView() {
        getTitleBar().setTitle("家族简介");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);

        jaizu_jianjie = findViewById(R.id.jaizu_jianjie);
        tijiao_jianjie = findViewById(R.id.tijiao_jianjie);
        tijiao_jianjie.setOnClickListener(this);
    }




    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tijiao_jianjie) {
            // Without a cached record there is no id to send, so the tap does nothing.
            if(jiazuHome!=null) {
                String jianjie = jaizu_jianjie.getText().toString().trim();
                // Blank or whitespace-only text is not sent.
                if(TextUtils.isEmpty(jianjie)){
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", jiazuHome.id);
                // Type "1" marks an intro update; the precepts editor makes the same call with
                // type "2".
                map.put("type", "1");
                map.put("content", jianjie);
                mainFamilyInfo(map);
            }
        }
    }
    /**
     * Forwards the id, type and content map unchanged to the view model.
     */
    public void mainFamilyInfo(HashMap<String, Object> map) {
        surnameViewModel.mainFamilyInfo(map);
    }
    protected void oninitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);

        // Observes the same mainFamilyInfo result that this screen's submit triggers.
        surnameViewModel.getMainFamilyInfo().observe(this, new Observer<Resource<JiazuHome>>() {
            @Override
            public void onChanged(Resource<JiazuHome> resource) {
                if(resource.status == Status.SUCCESS){
                    if(resource.data!=null){
                        // A reply with data replaces the cached copy; the screen closes on success
                        // even when data is null.
                        SharedPreferenceUtil.saveObject("jiazu_conf",resource.data);
                    }
                    finish();
                }else if(resource.status == Status.ERROR){
                    // On error the screen stays open with the text as typed, so the user can
                    // submit again.
                    showToast(resource.msg);
                }else if(resource.status == Status.LOADINGS){
                    // LOADINGS also only shows its message and leaves the screen open.
                    showToast(resource.msg);
                }
            }
        });
    }
}
