/*
 * Reads the stored "user" to fill in the nickname and avatar, then lets the user pick a new
 * picture and save. A picked picture goes to SurnameViewModel.uploadImage; the upload observer
 * keeps the returned address in avatarUrl and shows it. Save checks the nickname and calls
 * upDateUserInfo. On success, the update observer writes the returned user back under "user" and
 * closes the screen. Both observers show the loading dialog during LOADING and close it before
 * acting on any other status.
 */
package com.pellevel.hongapp.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.SurnameUserInfo;
import com.pellevel.hongapp.ui.dialog.SelectPictureBottomDialog;
import com.pellevel.hongapp.ui.widget.ClearWriteEditText;
import com.pellevel.hongapp.ui.widget.SelectableRoundedImageView;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;
import com.pellevel.hongapp.utils.ToastUtils;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.HashMap;

/**
 * 我的账号：修改头像和昵称
 */
public class MyAccountActivity extends TitleBaseActivity implements View.OnClickListener {
    private SelectableRoundedImageView iv_me_header;
    private ClearWriteEditText nickname_et;
    private SurnameViewModel surnameViewModel;
    /**
     * Stored user read once in initView; if none is stored, it is null and the fields stay blank.
     */
    private SurnameUserInfo surnameUserInfo;
    /**
     * 新上传的头像地址，未更换头像时为空，不提交
     */
    private String avatarUrl = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        // initView sets click handlers that use surnameViewModel. That works because
        // oninitViewModel runs before onCreate returns, so before any click can arrive.
        initView();
        oninitViewModel();
    }

    private void initView() {
        getTitleBar().setTitle("我的账号");
        iv_me_header = findViewById(R.id.iv_me_header);
        nickname_et = findViewById(R.id.nickname_et);
        findViewById(R.id.avatar_rl).setOnClickListener(this);
        findViewById(R.id.save_tv).setOnClickListener(this);
        surnameUserInfo = SharedPreferenceUtil.getObject("user", SurnameUserInfo.class);
        if (surnameUserInfo != null) {
            nickname_et.setText(surnameUserInfo.nickname);
            Glide.with(this).load(surnameUserInfo.avatar).into(iv_me_header);
        }
    }

    @Override
    public void onClick(View v) {
        int comId = v.getId();
        if (comId == R.id.avatar_rl) {
            showSelectPictureDialog();
        } else if (comId == R.id.save_tv) {
            // Trimmed, so a nickname made only of spaces counts as empty.
            String nickname = nickname_et.getText().toString().trim();
            if (TextUtils.isEmpty(nickname)) {
                ToastUtils.showToast("昵称不能为空");
                nickname_et.setShakeAnimation();
                return;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("nickname", nickname);
            // The avatar is sent only after an upload has succeeded on this screen; otherwise the
            // request holds only the nickname.
            if (!TextUtils.isEmpty(avatarUrl)) {
                map.put("avatar", avatarUrl);
            }
            // The result comes back through the getUpDateUserInfo observer set up in
            // oninitViewModel.
            surnameViewModel.upDateUserInfo(map);
        }
    }

    private void showSelectPictureDialog() {
        SelectPictureBottomDialog.Builder builder = new SelectPictureBottomDialog.Builder();
        builder.setOnSelectPictureListener(new SelectPictureBottomDialog.OnSelectPictureListener() {
            @Override
            public void onSelectPicture(Uri picture) {
                // The upload result is handled by the getUploadImage observer, not here.
                surnameViewModel.uploadImage(picture);
            }
        });
        SelectPictureBottomDialog dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "select_picture_dialog");
    }

    private void oninitViewModel() {
        // This works because BaseActivity's default factory builds AndroidViewModels with the
        // Application.
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        surnameViewModel.getUploadImage().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resource) {
                // Any status other than SUCCESS or LOADING is treated as a failed upload.
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            // A success with no data leaves avatarUrl as it was, so an earlier
                            // uploaded address, if any, is still the one submitted.
                            if (resource.data != null) {
                                avatarUrl = resource.data;
                                Glide.with(MyAccountActivity.this).load(resource.data).into(iv_me_header);
                            }
                        }
                    });
                } else if (resource.status == Status.LOADING) {
                    // Repeated LOADING states reuse the one dialog and only update its message.
                    showLoadingDialog(R.string.uchat_net_load);
                } else {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            showToast(R.string.profile_upload_portrait_failed);
                        }
                    });
                }
            }
        });
        surnameViewModel.getUpDateUserInfo().observe(this, new Observer<Resource<SurnameUserInfo>>() {
            @Override
            public void onChanged(Resource<SurnameUserInfo> resource) {
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            // The returned user replaces the stored one before the screen closes,
                            // so later reads of "user" see the new nickname and avatar. A success
                            // with no data only closes the dialog and leaves the screen open.
                            if (resource.data != null) {
                                SharedPreferenceUtil.saveObject("user", resource.data);
                                ToastUtils.showToast("修改成功");
                                finish();
                            }
                        }
                    });
                } else if (resource.status == Status.LOADING) {
                    showLoadingDialog(R.string.uchat_net_load);
                } else {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            // On failure, the toast shows the message carried in the resource
                            // itself.
                            showToast(resource.msg);
                        }
                    });
                }
            }
        });
    }
}
