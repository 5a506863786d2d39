/*
 * Reuses the list screen and layout of SurnameMineShopOrderListActivity, changing its title and
 * its row-tap handling. A tap requests the claim's details, and the details observer builds the
 * dialog. Inside the dialog, 添加 opens the picture sheet; each picked picture is uploaded, and its
 * URL is kept and shown. 提交 sends the kept URLs, and on success the dialog closes and the list
 * moves to another tab. The fields mineTaskId, imageUrls, pick_warp and detailsDialog tie the
 * currently open dialog to these asynchronous results.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.SurnameMineTaskDetails;
import com.pellevel.hongapp.ui.dialog.SelectPictureBottomDialog;
import com.pellevel.hongapp.ui.view.WarpLinearLayout;
import com.pellevel.hongapp.utils.ToastUtils;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的任务: the my-task list of SurnameMineShopOrderListActivity under its own title. A tap on a row
 * shows that claimed task's details in a dialog; while it is still to do, screenshots can be picked,
 * uploaded and submitted, which puts the task under review.
 */
public class SurnameMineRenWuListActivity extends SurnameMineShopOrderListActivity {
    /**
     * ViewModelProviders.of(this) gives one SurnameViewModel per activity, so every lookup of it
     * on this activity shares this instance.
     */
    private SurnameViewModel surnameViewModel;
    /**
     * Record id of the my-task row shown in the dialog, sent as "id" with the screenshots.
     */
    private String mineTaskId = "";
    /**
     * Uploaded screenshot URLs, sent comma-joined as "images".
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Kept so that a new details load replaces an open dialog, and so a successful submit can
     * close it.
     */
    private AlertDialog detailsDialog;
    /**
     * Points at the pick row of the most recently built dialog; uploads that finish land there.
     */
    private WarpLinearLayout pick_warp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so this title replaces the one the superclass sets.
        getTitleBar().setTitle("我的任务");
        initMineViewModel();
    }

    /**
     * The adapter passes the row's id, the task id (my_task sends the claim id as record_id);
     * my_task_detail takes it as "id" and finds the caller's claim of that task.
     */
    @Override
    public void onItemClick(String task_id) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", task_id);
        // The answer comes back through the getMainTaskMineDetails observer registered in
        // initMineViewModel.
        surnameViewModel.mainTaskMineDetails(map);
    }

    private void showDetailsDialog(SurnameMineTaskDetails data) {
        // Taken from the details answer, so the submit carries the record the server returned.
        mineTaskId = data.id;
        // Cleared so that screenshots uploaded in an earlier dialog are not sent with this one.
        imageUrls.clear();
        // No parent is given because the view goes to AlertDialog.setView.
        View view = LayoutInflater.from(this).inflate(R.layout.surname_mine_renwu_details, null);
        ImageView task_md_iv = view.findViewById(R.id.task_md_iv);
        TextView task_md_name_tv = view.findViewById(R.id.task_md_name_tv);
        TextView task_md_reward_tv = view.findViewById(R.id.task_md_reward_tv);
        TextView task_md_status_tv = view.findViewById(R.id.task_md_status_tv);
        TextView task_md_time_tv = view.findViewById(R.id.task_md_time_tv);
        TextView task_md_content_tv = view.findViewById(R.id.task_md_content_tv);
        // Without a task, the image, name, reward and content keep their layout defaults.
        if (data.task != null) {
            Glide.with(this).load(data.task.thumbnail_image).into(task_md_iv);
            task_md_name_tv.setText(data.task.name);
            // For example, a reward of 5 reads "5 LNC".
            task_md_reward_tv.setText(data.task.reward + " LNC");
            task_md_content_tv.setText(data.task.content);
        }
        // Statuses 0 to 3 map to the four labels; any other value leaves the layout's text.
        if (data.receive_status == 0) {
            task_md_status_tv.setText("已领取");
        } else if (data.receive_status == 1) {
            task_md_status_tv.setText("审核中");
        } else if (data.receive_status == 2) {
            task_md_status_tv.setText("已完成");
        } else if (data.receive_status == 3) {
            task_md_status_tv.setText("已驳回");
        }
        task_md_time_tv.setText(data.receive_time_text);
        // Screenshots already submitted, shown for a task under review, done or rejected.
        if (!TextUtils.isEmpty(data.receive_images)) {
            view.findViewById(R.id.task_md_submitted_ll).setVisibility(View.VISIBLE);
            WarpLinearLayout submitted_warp = view.findViewById(R.id.task_md_submitted_warp);
            // For example, "a.jpg,b.jpg" gives two thumbnails; String.split drops trailing empty
            // pieces, so a trailing comma adds none.
            for (String url : data.receive_images.split(",")) {
                addImageView(submitted_warp, url);
            }
        }
        // Only a task still to do takes screenshots.
        pick_warp = view.findViewById(R.id.task_md_pick_warp);
        if (data.receive_status == 0) {
            view.findViewById(R.id.task_md_submit_ll).setVisibility(View.VISIBLE);
            view.findViewById(R.id.task_md_add_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectPictureDialog();
                }
            });
            view.findViewById(R.id.task_md_submit_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainTaskMineDetailsAddImages();
                }
            });
        }
        // Any dialog still open is closed first, so only one details dialog shows at a time.
        if (detailsDialog != null && detailsDialog.isShowing()) {
            detailsDialog.dismiss();
        }
        // The 关闭 button has a null listener, so a tap on it only dismisses.
        detailsDialog = new AlertDialog.Builder(this)
                .setTitle("任务详情")
                .setView(view)
                .setNegativeButton("关闭", null)
                .show();
    }

    private void addImageView(WarpLinearLayout warp_ll, String url) {
        // Inflated without a parent, so layout_* attributes on the item's root are not applied.
        View item = LayoutInflater.from(this).inflate(R.layout.item_renwu_task_images, null);
        ImageView images = item.findViewById(R.id.images);
        Glide.with(this).load(url).into(images);
        warp_ll.addView(item);
    }

    private void showSelectPictureDialog() {
        SelectPictureBottomDialog.Builder builder = new SelectPictureBottomDialog.Builder();
        builder.setOnSelectPictureListener(new SelectPictureBottomDialog.OnSelectPictureListener() {
            @Override
            public void onSelectPicture(Uri picture) {
                // Each picked picture uploads at once, and the result comes back through the
                // getUploadImage observer.
                surnameViewModel.uploadImage(picture);
            }
        });
        SelectPictureBottomDialog dialog = builder.build();
        dialog.show(getSupportFragmentManager(), "select_picture_dialog");
    }

    private void mainTaskMineDetailsAddImages() {
        // At least one uploaded screenshot is required before submitting.
        if (imageUrls.size() == 0) {
            ToastUtils.showToast("请上传任务截图");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", mineTaskId);
        // For example, two uploads "u1" and "u2" are sent as "u1,u2".
        map.put("images", TextUtils.join(",", imageUrls));
        surnameViewModel.mainTaskMineDetailsAddImages(map);
    }

    private void initMineViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        surnameViewModel.getMainTaskMineDetails().observe(this, new Observer<Resource<SurnameMineTaskDetails>>() {
            @Override
            public void onChanged(Resource<SurnameMineTaskDetails> resource) {
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            if (resource.data != null) {
                                showDetailsDialog(resource.data);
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

        // Each uploaded screenshot is kept for the submit and shown in the dialog.
        surnameViewModel.getUploadImage().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resource) {
                if (resource.status == Status.SUCCESS) {
                    // Before any dialog has been built, pick_warp is null and the uploaded URL is
                    // dropped.
                    if (resource.data != null && pick_warp != null) {
                        imageUrls.add(resource.data);
                        addImageView(pick_warp, resource.data);
                    }
                } else if (resource.status == Status.ERROR) {
                    showToast(resource.message);
                }
            }
        });

        // On success the task is under review: the dialog closes and the 审核中 tab is shown.
        surnameViewModel.getMainTaskMineDetailsAddImages().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resource) {
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("提交成功");
                            if (detailsDialog != null) {
                                detailsDialog.dismiss();
                            }
                            // tab_layout comes from the inherited layout; getTabAt(1) needs at
                            // least two tabs there.
                            TabLayout tab_layout = findViewById(R.id.tab_layout);
                            tab_layout.getTabAt(1).select();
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
