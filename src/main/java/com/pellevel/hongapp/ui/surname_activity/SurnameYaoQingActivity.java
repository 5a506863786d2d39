/*
 * Shows the user's invite QR code and invite code, lets them share an invite link through WeChat
 * or QQ, and saves the QR image to the gallery on long press. One request in onCreate fills
 * surnameYaoQing and data through the observer; the share button and the long-press handler read
 * those fields and do nothing useful until it has succeeded. Sharing goes from the bottom dialog's
 * choice to OnekeyShare. Saving goes from a Glide bitmap download through saveImage, which writes
 * a JPEG under the public Pictures folder and then asks the media scanner to index it.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mob.MobSDK;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.customizedialog.ShareBottomDialog;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.SurnameYaoQing;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 姓氏 - 邀请好友
 */
public class SurnameYaoQingActivity extends TitleBaseActivity implements View.OnClickListener {


    private ImageView images;
    private TextView yaoqing_code, yaoqing_btn;
    private SurnameViewModel surnameViewModel;
    /**
     * Invite details from the last successful request; null until then, and showShare skips
     * sharing while it is null.
     */
    private SurnameYaoQing surnameYaoQing;
    private int shareType = -1;
    //微信分享
    private final int SHARE_TYPE_WECHAT = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yaoqing_layout);
        initView();
        // The view model must be set before mainYaoQing uses it.
        oninitViewModel();
        mainYaoQing();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        getTitleBar().setTitle("邀请好友");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);

        images = findViewById(R.id.images);
        yaoqing_code = findViewById(R.id.yaoqing_code);
        yaoqing_btn = findViewById(R.id.yaoqing_btn);
        yaoqing_btn.setOnClickListener(this);
        images.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // data stays empty until the invite request succeeds, so a long press before then
                // does nothing. Without the storage permission it is asked for, and the user
                // long-presses again once it is granted.
                if (!TextUtils.isEmpty(data) && checkHasStoragePermission()) {
                    // Glide downloads the QR image again as a Bitmap, and the save runs in
                    // onResourceReady once it has loaded.
                    Glide.with(SurnameYaoQingActivity.this).asBitmap().load(data).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            saveImage(resource);
                        }
                    });
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    private void saveImage(Bitmap bitmap) {
        // The suffix is the time in milliseconds, e.g. JPEG_firstName1700000000000.jpg, so a later
        // save does not replace an earlier one.
        String fileName = "JPEG_firstName" + System.currentTimeMillis() + ".jpg";
        // Files go into a firstName folder under the shared public Pictures directory.
        File appDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "firstName");
        // If the folder is missing and mkdirs fails, nothing is written and no message is shown.
        boolean makesure = true;
        if (!appDirectory.exists()) {
            makesure = appDirectory.mkdirs();
        }
        if (makesure) {
            File file = new File(appDirectory, fileName);
            String fulName = file.getAbsolutePath();
            //把bitmap的像素信息压缩到一个流里（保存像素）
            try {
                OutputStream stream = new FileOutputStream(file);
                // Quality 100 is the highest JPEG quality Bitmap.compress accepts.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.close();
            } catch (Exception e) {
                // A write error is printed and reported; nothing is scanned or reported as saved.
                e.printStackTrace();
                Toast.makeText(this, "保存失败", Toast.LENGTH_LONG).show();
                return;
            }
            // Reached only after the stream was written and closed, so the scanner is pointed at a
            // complete file.
            galleryAddPic(fulName);
            Toast.makeText(this, "保存成功，可在相册查看", Toast.LENGTH_LONG).show();
        }
    }

    private void galleryAddPic(String fullName) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(fullName);
        // The media scanner broadcast carries a file URI of the saved JPEG, so the picture appears
        // in the gallery.
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yaoqing_btn:
                showShareDialog();
                break;

        }
    }


    /**
     * QR code URL from the last successful request; it stays empty until then, which the
     * long-press handler checks.
     */
    private String data = "";

    private void showShareDialog() {
        ShareBottomDialog.Builder builder = new ShareBottomDialog.Builder();
        builder.setOnSelectPictureListener(new ShareBottomDialog.OnSelectPictureListener() {
            @Override
            public void onSelectPicture(int type) {
                if (type == SHARE_TYPE_WECHAT) {
                    showShare(Wechat.NAME);
                } else {
                    showShare(QQ.NAME);
                }
            }
        });
        ShareBottomDialog dialog = builder.build();
        // The dialog reports the chosen type back through onSelectPicture, which picks the
        // platform.
        dialog.show(getSupportFragmentManager(), "select_picture_dialog");
    }

    private void showShare(String platform) {
        OnekeyShare oks = new OnekeyShare();
        // Both callers pass Wechat.NAME or QQ.NAME, so every share from this screen has a platform
        // set.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        if (surnameYaoQing != null) {
            // The title link and the shared link are both go_url, and small_pic becomes the share
            // image.
            oks.setTitle(surnameYaoQing.title);
            oks.setTitleUrl(surnameYaoQing.go_url);
            oks.setText(surnameYaoQing.description);
            oks.setImageUrl(surnameYaoQing.small_pic);
            oks.setUrl(surnameYaoQing.go_url);
            // Shown with the MobSDK context rather than this activity.
            oks.show(MobSDK.getContext());
        }
    }


    /**
     * @description: 检查是否有存储的权限
     */
    private boolean checkHasStoragePermission() {
        // Runtime permission checks exist only from Android 6.0 (M); below it the permission is
        // granted at install, so true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // Request code 100 identifies this request in the permission result.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        100);
                return false;
            }
            return true;
        } else {
            return true;
        }
    }


    private void mainYaoQing() {
        surnameViewModel.mainYaoQing();
    }

    private void oninitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        surnameViewModel.getMainYaoQing().observe(this, new Observer<Resource<SurnameYaoQing>>() {
            @Override
            public void onChanged(Resource<SurnameYaoQing> resource) {
                // SUCCESS stores the invite and shows the QR image and invite code, LOADING shows
                // the dialog, and any other status shows the message as a toast; the dialog is
                // dismissed before either of those updates.
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            if (resource != null && resource.data != null) {
                                surnameYaoQing = resource.data;
                                // Kept separately for the long-press save, which loads this same
                                // URL again.
                                data = resource.data.qrcode_url;
                                Glide.with(SurnameYaoQingActivity.this).load(resource.data.qrcode_url).into(images);
                                yaoqing_code.setText(resource.data.invite_code);
                            }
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
        });
    }


}
