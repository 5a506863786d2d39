/*
 * Shows a download image whose URL is fetched through SurnameViewModel when the screen opens, with
 * a loading dialog while the request runs. The URL is kept in data, and a long press does nothing
 * until it is set. On a long press the image is loaded again as a bitmap and written as a JPEG
 * into a folder under the public Pictures directory. A media scan broadcast is then sent so the
 * gallery lists the file.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class SurnameDownLoadActivity extends TitleBaseActivity implements View.OnClickListener {

    private ImageView images;
    private SurnameViewModel surnameViewModel;
    /**
     * Empty until the request succeeds; the long press handler checks it.
     */
    private String data = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_load);
        initView();
        oninitViewModel();
        // Must follow oninitViewModel, because mainDownLoad uses surnameViewModel and the observer
        // has to be attached before the result arrives.
        mainDownLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        getTitleBar().setTitle("下载链接");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);
        images = findViewById(R.id.images);
        // Returns false, so the long press is not marked as consumed.
        images.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!TextUtils.isEmpty(data)) {
                    // Glide loads the bitmap asynchronously, so saving happens later in
                    // onResourceReady rather than during the long press.
                    Glide.with(SurnameDownLoadActivity.this)
                            .asBitmap()
                            .load(data)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    saveImage(resource);
                                }
                            });
                }
                return false;
            }
        });
    }


    /**
     * Writes the bitmap to a new file and then registers it with the gallery. If the folder can't
     * be created, nothing is written and no message is shown.
     */
    private void saveImage(Bitmap bmp) {
        String firstName = "firstName";
        // The time in milliseconds names the file, such as JPEG_firstName1700000000000.jpg, so a
        // later save does not replace an earlier one.
        String fileName = "JPEG_" + firstName + System.currentTimeMillis() + ".jpg";
        // The folder firstName inside the Pictures directory.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "firstName");
        boolean exite;
        if (!file.exists()) {
            exite = file.mkdirs();
        } else {
            exite = true;
        }

        if (exite) {
            File imageFile = new File(file, fileName);
            String filePath = imageFile.getAbsolutePath();
            OutputStream fos;
            try {
                fos = new FileOutputStream(imageFile);
                // Quality 100 is the highest JPEG setting.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "保存失败", Toast.LENGTH_LONG).show();
                return;
            }
            //把文件插入到系统图库
            galleryAddPic(filePath);
            Toast.makeText(this, "保存成功，可在相册查看", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 通知相册更新文件信息
     *
     * @param filepath
     */
    private void galleryAddPic(String filepath) {
        // The broadcast asks the media scanner to index the file at this path, so it shows up in
        // the gallery.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(filepath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    private void mainDownLoad() {
        surnameViewModel.mainDownLoad();
    }

    private void oninitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        surnameViewModel.getMainDownLoad().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resource) {
                // The loading dialog is closed first, and the URL is stored and shown only in the
                // Runnable run after it closes.
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            if (null != resource) {
                                data = resource.data;
                                // Loads the same URL into the view; the long press later fetches
                                // it again as a bitmap.
                                Glide.with(SurnameDownLoadActivity.this).load(resource.data).into(images);
                            }

                        }
                    });

                } else if (resource.status == Status.LOADING) {
                    // Entered while the request is in progress; a later SUCCESS or error closes
                    // this dialog.
                    showLoadingDialog(R.string.uchat_net_load);
                } else {
                    // Any status other than SUCCESS or LOADING is treated as a failure: the dialog
                    // closes and then the message is shown.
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
