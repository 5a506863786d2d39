/*
 * Opens in add mode, or in edit mode when an "object" extra is present. Submit trims the text,
 * rejects an empty one, and sends the family id, the text and its character count. Edit mode adds
 * the row's id and calls the update request instead of the add request. Both requests report to
 * one observer, which closes the screen on success.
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
import com.pellevel.hongapp.model.surname.ZiBeiInfo;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.utils.ToastUtils;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.HashMap;
import java.util.List;

/**
 * @description: 添加 / 编辑字辈
 */
public class SurnamejaizuZIbeiAddActivity extends TitleBaseActivity implements View.OnClickListener {

    /**
     * Adds a row to the family "id" (family name "name"); with "object" (a ZiBeiInfo) it edits that
     * row instead. Closes on success; the table reloads in its onResume.
     */
    private SurnameViewModel surnameViewModel;
    private EditText zibei_et;
    private TextView title_tv;
    /**
     * getStringExtra returns null when the extra is absent, so these "" defaults do not survive a
     * missing extra.
     */
    private String id = "", name = "";
    /**
     * Null means add mode; it chooses the title, the prefilled text and which request is sent.
     */
    private ZiBeiInfo ziBeiInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surname_jiazu_zibei_add);
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        // The extra is cast back to ZiBeiInfo; when there is no extra, the result is null.
        ziBeiInfo = (ZiBeiInfo) getIntent().getSerializableExtra("object");
        initView();
        // Observers are registered in onCreate, before any tap can start a request.
        oninitViewModel();
    }

    private void initView() {
        getTitleBar().setTitle(ziBeiInfo == null ? "添加字辈" : "编辑字辈");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);
        title_tv = findViewById(R.id.title_tv);
        zibei_et = findViewById(R.id.zibei_et);
        title_tv.setText("家谱：" + name);
        if (ziBeiInfo != null) {
            zibei_et.setText(ziBeiInfo.name);
        }
        findViewById(R.id.tijiao_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tijiao_tv) {
            // Trimmed, so text made only of spaces is rejected.
            String zibei = zibei_et.getText().toString().trim();
            if (TextUtils.isEmpty(zibei)) {
                ToastUtils.showToast("请输入字辈");
                return;
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put("fid", id);
            params.put("name", zibei);
            // characters: how many characters the row holds.
            params.put("characters", zibei.codePointCount(0, zibei.length()));
            if (ziBeiInfo == null) {
                surnameViewModel.mainZiBeiAdd(params);
            } else {
                // Only the edit request carries the row's "id"; "fid" names the family in both
                // requests.
                params.put("id", ziBeiInfo.id);
                surnameViewModel.mainZiBeiUpdate(params);
            }
        }
    }

    protected void oninitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        // One observer serves both requests, since the screen behaves the same after an add or an
        // edit.
        Observer<Resource<List<ZiBeiInfo>>> observer = new Observer<Resource<List<ZiBeiInfo>>>() {
            @Override
            public void onChanged(Resource<List<ZiBeiInfo>> resource) {
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            // The screen closes only after the loading dialog is gone.
                            finish();
                        }
                    });
                } else if (resource.status == Status.LOADING) {
                    showLoadingDialog(R.string.uchat_net_load);
                } else {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            showToast(resource.message);
                        }
                    });
                }
            }
        };
        surnameViewModel.getMainZiBeiAdd().observe(this, observer);
        surnameViewModel.getMainZiBeiUpdate().observe(this, observer);
    }
}
