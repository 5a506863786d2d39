/*
 * Collects a name, a card number and front and back images, then submits them through
 * SurnameViewModel. Tapping either image records the side in uploadSide and opens a picture
 * picker. The chosen Uri is uploaded, and the upload observer files the returned URL under the
 * side recorded when the result arrives, then shows it. Submit checks both URLs and then both text
 * fields before sending a map. On success the returned SurnameUserInfo is saved under "user" and
 * the activity finishes.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.SurnameUserInfo;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.ui.dialog.SelectPictureBottomDialog;
import com.pellevel.hongapp.ui.widget.ClearWriteEditText;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;
import com.pellevel.hongapp.utils.ToastUtils;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.HashMap;

public class SurnameShiMingActivity extends TitleBaseActivity implements View.OnClickListener {

    private ClearWriteEditText true_name, card_no;
    private ImageView image_z, image_f;
    private SurnameViewModel surnameViewModel;
    /**
     * An empty string means that side has not been uploaded yet. Submit tests both fields with
     * TextUtils.isEmpty, which also treats null as missing.
     */
    private String frontImageUrl = "";
    private String backImageUrl = "";

    private TextView commit_tv;

    private final static int TYPE_FRONT = 1;
    private final static int TYPE_BACK = 2;

    /**
     * Shared by the click handler and the upload observer. A result is filed under whichever side
     * was tapped last, so one upload should complete before the other image is picked.
     */
    private int uploadSide = TYPE_FRONT;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surname_shiming);
        initView();
        oninitViewModel();
    }

    private void initView() {
        getTitleBar().setTitle("实名认证");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);
        true_name = findViewById(R.id.true_name);
        card_no = findViewById(R.id.card_no);
        image_z = findViewById(R.id.image_z);
        image_f = findViewById(R.id.image_f);
        commit_tv = findViewById(R.id.commit_tv);

        image_z.setOnClickListener(this);
        commit_tv.setOnClickListener(this);
        image_f.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_z:
                uploadSide = TYPE_FRONT;
                showSelectPictureDialog();
                break;
            case R.id.image_f:
                uploadSide = TYPE_BACK;
                showSelectPictureDialog();
                break;
            case R.id.commit_tv:
                // Images are checked before the text fields, so when both are missing only the
                // image toast appears.
                if (TextUtils.isEmpty(frontImageUrl) || TextUtils.isEmpty(backImageUrl)) {
                    ToastUtils.showToast("请上传身份证图片");
                    return;
                }
                // Input is trimmed, so whitespace-only entries count as empty and are rejected
                // below.
                String _true_name = true_name.getText().toString().trim();
                String _card_no = card_no.getText().toString().trim();
                if (TextUtils.isEmpty(_true_name) || TextUtils.isEmpty(_card_no)) {
                    ToastUtils.showToast("请填写身份证信息");
                    return;
                }
                // The keys are sent as written and must match what the request behind
                // mainTaskMineShiming expects.
                HashMap<String, Object> map = new HashMap<>();
                map.put("turename", _true_name);
                map.put("idcard", _card_no);
                map.put("sfz_a", frontImageUrl);
                map.put("sfz_b", backImageUrl);
                mainTaskMineShiming(map);
                break;
        }
    }

    private void showSelectPictureDialog() {
        SelectPictureBottomDialog.Builder builder = new SelectPictureBottomDialog.Builder();
        // The picked Uri is handed straight to uploadImage; the side it belongs to comes from
        // uploadSide, not from this callback.
        builder.setOnSelectPictureListener(new SelectPictureBottomDialog.OnSelectPictureListener() {
            @Override
            public void onSelectPicture(Uri picture) {
                uploadImage(picture);
            }
        });
        SelectPictureBottomDialog dialog = builder.build();
        dialog.setType(0X1772);
        dialog.show(getSupportFragmentManager(), "select_picture_dialog");
    }


    /**
     * Does nothing when the view model has not been obtained yet.
     */
    private void uploadImage(Uri uri) {
        if (surnameViewModel != null) {
            surnameViewModel.uploadImage(uri);
        }
    }

    private void mainTaskMineShiming(HashMap<String, Object> map) {
        surnameViewModel.mainTaskMineShiming(map);
    }

    private void oninitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        // Upload LOADING updates are ignored, so no loading dialog appears for image uploads.
        // ERROR shows a fixed string resource instead of the server message.
        surnameViewModel.getUploadImage().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resource) {
                if (resource.status == Status.SUCCESS) {
                    if (uploadSide == TYPE_FRONT) {
                        // A SUCCESS carrying null data stores null, which TextUtils.isEmpty treats
                        // as missing, so submit stays blocked.
                        frontImageUrl = resource.data;
                        Glide.with(SurnameShiMingActivity.this).load(resource.data).into(image_z);
                    } else {
                        backImageUrl = resource.data;
                        Glide.with(SurnameShiMingActivity.this).load(resource.data).into(image_f);
                    }
                } else if (resource.status == Status.ERROR) {
                    showToast(R.string.profile_upload_portrait_failed);
                }
            }
        });

        // Follows the same status handling as the service list screen: LOADING shows the dialog,
        // SUCCESS dismisses it and acts, and any other status dismisses it and toasts the message.
        surnameViewModel.getMainTaskMineShiming().observe(SurnameShiMingActivity.this, new Observer<Resource<SurnameUserInfo>>() {
            @Override
            public void onChanged(Resource<SurnameUserInfo> resource) {
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            if (resource != null && resource.data != null) {
                                ToastUtils.showToast("提交成功");
                                // Stores the returned user object under the "user" key through
                                // SharedPreferenceUtil before the screen closes.
                                SharedPreferenceUtil.saveObject("user", resource.data);
                                // Finishes only when data is non-null; a SUCCESS with null data
                                // just dismisses the dialog and leaves the form open.
                                finish();
                            }
                        }
                    });
                } else {
                    if (resource.status == Status.LOADING) {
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
            }


        });
    }


}
