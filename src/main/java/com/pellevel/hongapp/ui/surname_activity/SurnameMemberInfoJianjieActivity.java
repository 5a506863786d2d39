/*
 * Edits a member's profile text and saves it through SurnameViewModel. onCreate reads a
 * SurnameMemberInfo from the "surnameMemberInfo" intent extra and fills the text field with its
 * profile. The "保存" title-bar button then sends fid, id and the trimmed text to
 * mainMemberUpdateProfile. The observer set up in oninitViewModel shows a toast and finishes the
 * screen on success, and shows the message on error or LOADINGS.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.SurnameMemberInfo;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.utils.ToastUtils;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.HashMap;

public class SurnameMemberInfoJianjieActivity extends TitleBaseActivity {
    private SurnameViewModel surnameViewModel;
    private EditText jaizu_jianjie;


    /**
     * This stays null when the intent has no "surnameMemberInfo" extra.
     */
    private SurnameMemberInfo surnameMemberInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surname_member_jianjie_bianji);

        // The extra is read before initView, because initView uses it to prefill the field.
        surnameMemberInfo = (SurnameMemberInfo) getIntent().getSerializableExtra("surnameMemberInfo");
        initView();
        oninitViewModel();

    }

    private void initView() {
        getTitleBar().setTitle("个人简介编辑");

        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);
        getTitleBar().setOnBtnRightClickListener("保存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no member passed in, tapping save does nothing at all, with no toast.
                if (surnameMemberInfo != null) {
                    // Trimming treats whitespace-only input as empty. For example, "  " becomes ""
                    // and is rejected below.
                    String contentStr = jaizu_jianjie.getText().toString().trim();
                    if (!TextUtils.isEmpty(contentStr)) {
                        HashMap<String, Object> params = new HashMap<>();
                        // fid and id come from the passed-in member and identify which record the
                        // new profile belongs to.
                        params.put("fid", surnameMemberInfo.fid);
                        params.put("id", surnameMemberInfo.id);
                        params.put("profile", contentStr);
                        mainMemberUpdateProfile(params);
                    } else {
                        ToastUtils.showToast("内容不能为空");
                    }
                }
            }
        });

        // The field is bound after the listener is set, which works because the listener only
        // reads it on a later tap.
        jaizu_jianjie = findViewById(R.id.jaizu_jianjie);
        if (surnameMemberInfo != null) {
            jaizu_jianjie.setText(surnameMemberInfo.profile);
        }

    }


    public void mainMemberUpdateProfile(HashMap<String, Object> params) {
        surnameViewModel.mainMemberUpdateProfile(params);
    }

    protected void oninitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);

        // This observer is registered once per activity instance. A successful save closes the
        // screen, so a second save on the same screen is not possible after success.
        surnameViewModel.getMainMemberUpdateProfile().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> result) {
                if (result.status == Status.SUCCESS) {
                    ToastUtils.showToast("操作成功");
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
