/*
 * Shows another family member's profile and lets the user edit it, edit the biography or delete
 * the member. onCreate reads the FamilyBean "family" extra and the stored JiazuHome "jiazu_conf",
 * then registers two observers. onResume requests the member each time the screen comes forward,
 * so edits made in the screens it opens show on return. A successful load fills the views and
 * caches surnameMemberInfo, which both the title-bar button and delete need; a successful delete
 * closes the screen.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.customizedialog.SelectMemberInfoDialog;
import com.pellevel.hongapp.familytree.model.FamilyBean;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.JiazuHome;
import com.pellevel.hongapp.model.surname.SurnameMemberInfo;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.ui.widget.SelectableRoundedImageView;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;
import com.pellevel.hongapp.utils.ToastUtils;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.HashMap;

public class SurnameOtherUserInfoActivity extends TitleBaseActivity implements View.OnClickListener {

    /**
     * Member chosen on the previous screen; only its member id is used, to request the full
     * record.
     */
    private FamilyBean family;
    private SelectableRoundedImageView iv_me_header;
    private TextView name_tv, date_tv;
    private TextView cntextd;
    private ImageView sex_iv;
    /**
     * Current family config read from shared preferences; its id is sent as "fid" on lookup.
     */
    private JiazuHome jiazuHome;
    /**
     * Last successfully loaded record; it stays null until the first load succeeds, and until then
     * the menu and delete do nothing.
     */
    private SurnameMemberInfo surnameMemberInfo;
    private SurnameViewModel surnameViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surname_other_info);
        family = (FamilyBean) getIntent().getSerializableExtra("family");
        jiazuHome = SharedPreferenceUtil.getObject("jiazu_conf", JiazuHome.class);
        initView();
        oninitViewModel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, e.g. coming back from SurnameUpdatePeopleActivity fetches the
        // member again.
        HashMap<String, Object> map = new HashMap<>();
        // Both jiazuHome and family must be non-null here, as they are dereferenced directly.
        map.put("fid", jiazuHome.id);
        map.put("id", family.getMemberId());
        mainMemberInfo(map);
    }

    private void initView() {
        getTitleBar().setTitle("生平简介");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);
        getTitleBar().getBtnRight().setImageDrawable(getResources().getDrawable(R.mipmap.right_more_info));
        getTitleBar().setOnBtnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the first successful load do nothing.
                if (surnameMemberInfo != null) {
                    selectBottomDialog(surnameMemberInfo);
                }
            }
        });
        name_tv = findViewById(R.id.name_tv);
        date_tv = findViewById(R.id.date_tv);
        iv_me_header = findViewById(R.id.iv_me_header);
        sex_iv = findViewById(R.id.sex_iv);
        cntextd = findViewById(R.id.cntextd);
    }

    /**
     * 设置用户数据
     */
    private void setDataView(SurnameMemberInfo userInfo) {
        if (userInfo != null) {
            surnameMemberInfo = userInfo;
            name_tv.setText(userInfo.name);
            date_tv.setText(userInfo.birthday);
            // A sex value of 1 picks the nan_iv icon; null or any other value picks nv_iv.
            if (userInfo.sex != null && userInfo.sex.intValue() == 1) {
                sex_iv.setImageDrawable(getResources().getDrawable(R.mipmap.nan_iv));
            } else {
                sex_iv.setImageDrawable(getResources().getDrawable(R.mipmap.nv_iv));
            }

            // Glide loads the avatar asynchronously into the round image view.
            Glide.with(this).load(userInfo.avatar).into(iv_me_header);
            cntextd.setText(userInfo.profile);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * 获取成员信息
     */
    private void mainMemberInfo(HashMap<String, Object> map) {
        surnameViewModel.mainMemberInfo(map);
    }


    /**
     * Takes id and fid from the loaded record rather than from the intent, and does nothing if no
     * record has loaded yet.
     */
    private void mainMemberDel() {
        HashMap<String, Object> map = new HashMap<>();
        if (surnameMemberInfo != null) {
            map.put("id", surnameMemberInfo.id);
            map.put("fid", surnameMemberInfo.fid);
            surnameViewModel.mainMemberDel(map);
        }

    }

    private void oninitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        surnameViewModel.getMainMemberInfo().observe(SurnameOtherUserInfoActivity.this, new Observer<Resource<SurnameMemberInfo>>() {
            @Override
            public void onChanged(Resource<SurnameMemberInfo> userInfoResource) {

                // SUCCESS binds data after the dialog closes, LOADING shows the dialog, and any
                // other status shows the error message.
                if (userInfoResource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            if (userInfoResource != null && userInfoResource.data != null) {
                                setDataView(userInfoResource.data);
                            }
                        }
                    });
                } else if (userInfoResource.status == Status.LOADING) {
                    showLoadingDialog(R.string.uchat_net_load);
                } else {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            showToast(userInfoResource.message);
                        }
                    });
                }
            }
        });
        // Delete results: success shows a toast and closes the screen, since the member no longer
        // exists.
        surnameViewModel.getMainMemberDel().observe(SurnameOtherUserInfoActivity.this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resource) {

                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("操作成功");
                            finish();
                        }
                    });
                } else if (resource.status == Status.LOADING) {
                    showLoadingDialog(R.string.uchat_net_load);
                } else {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            showToast(resource.msg);
                        }
                    });
                }
            }
        });


    }

    /**
     * The dialog reports a choice number: 1 opens SurnameUpdatePeopleActivity and 2 opens
     * SurnameMemberInfoJianjieActivity, both with the record as the "surnameMemberInfo" extra,
     * while 3 calls mainMemberDel directly; other values do nothing.
     */
    private void selectBottomDialog(SurnameMemberInfo surnameMemberInfo) {

        SelectMemberInfoDialog.Builder builder = new SelectMemberInfoDialog.Builder();
        builder.setOnSelectPictureListener(new SelectMemberInfoDialog.OnSelectPictureListener() {
            @Override
            public void onSelectPicture(int fromWhere) {
                if (fromWhere == 1) {
                    // Passing an object through putExtra requires it to be Serializable or
                    // Parcelable.
                    startActivity(new Intent(SurnameOtherUserInfoActivity.this, SurnameUpdatePeopleActivity.class).putExtra("surnameMemberInfo", surnameMemberInfo));

                } else if (fromWhere == 2) {
                    startActivity(new Intent(SurnameOtherUserInfoActivity.this, SurnameMemberInfoJianjieActivity.class).putExtra("surnameMemberInfo", surnameMemberInfo));

                } else if (fromWhere == 3) {
                    mainMemberDel();
                }
            }
        });
        builder.build().show(getSupportFragmentManager(), "select_picture_dialog");
    }

}
