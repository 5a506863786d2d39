/*
 * Shows one task's details and lets the user claim it. The task id arrives as the intent extra
 * "id" and is sent in a single-entry map to both the details request and the claim request. The
 * details observer fills the thumbnail, name, reward, requirements, description, example images,
 * claim button and participant avatars through setDataView. The claim observer toasts success and
 * closes the screen. initView must run first so the id is read before it is sent, and the view
 * model must be set up before getPageData, which dereferences it.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.pellevel.hongapp.model.surname.SurnameTask;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.ui.adapter.surname.SurNameRenWuAdapter;
import com.pellevel.hongapp.ui.view.WarpLinearLayout;
import com.pellevel.hongapp.ui.widget.SelectableRoundedImageView;
import com.pellevel.hongapp.utils.ToastUtils;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.HashMap;

/**
 * 分类任务 任务详情
 */
public class SurnameRenWuDetailsActivity extends TitleBaseActivity implements View.OnClickListener , SurNameRenWuAdapter.OnItemClickListener {
    private TextView miaoshu_tv, recive, nume_wei;
    private WarpLinearLayout warp_ll;
    private SurnameViewModel surnameViewModel;
    /**
     * Replaced in initView by the intent extra, which is null when the caller supplied none.
     */
    private String id = "";
    private ImageView a_iv;
    private TextView name_tv;
    private TextView wx_chat_no;
    private TextView yaoqiu_tv;
    private SelectableRoundedImageView a_iv1;
    private SelectableRoundedImageView a_iv2;
    private SelectableRoundedImageView a_iv3;
    private SelectableRoundedImageView a_iv4;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.surname_renwu_details);
        initView();
        oninitViewModel();
        getPageData();
    }

    private void initView() {
        getTitleBar().setTitle("任务详情");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);
        id = getIntent().getStringExtra("id");
        a_iv = findViewById(R.id.a_iv);
        a_iv1 = findViewById(R.id.a_iv1);
        a_iv2 = findViewById(R.id.a_iv2);
        a_iv3 = findViewById(R.id.a_iv3);
        a_iv4 = findViewById(R.id.a_iv4);
        name_tv = findViewById(R.id.name_tv);
        wx_chat_no = findViewById(R.id.wx_chat_no);
        miaoshu_tv = findViewById(R.id.miaoshu_tv);
        yaoqiu_tv = findViewById(R.id.yaoqiu_tv);
        warp_ll = findViewById(R.id.warp_ll);
        recive = findViewById(R.id.recive);
        nume_wei = findViewById(R.id.nume_wei);
        recive.setOnClickListener(this);
    }

    @Override
    public void onItemClick(String id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recive:
                mainTaskReceive();
                break;

        }
    }

    private void setDataView(SurnameTask data) {
        if (data != null) {
            Glide.with(this).load(data.thumbnail_image).into(a_iv);
            name_tv.setText(data.name);
            // The reward is shown with a fixed unit suffix, for example a reward of 5 displays as
            // "5 LNC".
            wx_chat_no.setText(data.reward + " LNC");
            yaoqiu_tv.setText(data.content);
            miaoshu_tv.setText(data.description);

            // example_images holds comma-separated image URLs, with one inflated item per entry.
            // "a.jpg,b.jpg" yields two items, and an empty string still yields one item because
            // split returns a single empty element.
            String[] imageList = data.example_images.split(",");
            // Existing thumbnails are cleared first so a second delivery of the details, such as
            // after a rotation, does not append a duplicate set.
            warp_ll.removeAllViews();
            for (int i = 0; i < imageList.length; i++) {
                // Inflated without a parent, so the item root's layout attributes are dropped and
                // warp_ll applies its own defaults when the view is added.
                View view = LayoutInflater.from(this).inflate(R.layout.item_renwu_task_images, null);
                ImageView images = view.findViewById(R.id.images);
                Glide.with(this).load(imageList[i]).into(images);
                warp_ll.addView(view);
            }
            // Only a user_task_status of exactly 1 hides the claim button; every other value shows
            // it.
            if (data.user_task_status == 1) {
                recive.setVisibility(View.GONE);
            } else {
                recive.setVisibility(View.VISIBLE);
            }
            // The participant count gets the suffix 位, so 12 displays as "12位".
            nume_wei.setText(data.user_task_count + "位");

            // 最多显示前四位参与者头像
            String[] pList = data.user_task_list.split(",");
            // Indices past 3 match no case and are ignored. With fewer than four entries, say
            // "u1,u2", only a_iv1 and a_iv2 are loaded, and the other two avatars keep whatever
            // they showed before.
            for (int i = 0; i < pList.length; i++) {
                switch (i) {
                    case 0:
                        Glide.with(this).load(pList[i]).into(a_iv1);
                        break;
                    case 1:
                        Glide.with(this).load(pList[i]).into(a_iv2);
                        break;
                    case 2:
                        Glide.with(this).load(pList[i]).into(a_iv3);
                        break;
                    case 3:
                        Glide.with(this).load(pList[i]).into(a_iv4);
                        break;

                }
            }

        }

    }

    private void getPageData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        surnameViewModel.mainTaskDetails(map);
    }

    /**
     * Claims the same task id that the details were loaded with; the result arrives through the
     * claim observer set up in oninitViewModel.
     */
    private void mainTaskReceive() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        surnameViewModel.mainTaskReceive(map);
    }

    /**
     * Both observers follow the same pattern: LOADING shows a dialog, and any other status
     * dismisses it before acting, with non-SUCCESS statuses toasting the resource message.
     */
    public void oninitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        surnameViewModel.getMainTaskDetails().observe(this, new Observer<Resource<SurnameTask>>() {
            @Override
            public void onChanged(Resource<SurnameTask> resource) {
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            if (resource != null && resource.data != null) {
                                setDataView(resource.data);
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

        // On a successful claim the toast is shown and the activity finishes, returning to
        // whatever screen opened it.
        surnameViewModel.getMainTaskReceive().observe(this, new Observer<Resource<Object>>() {
            @Override
            public void onChanged(Resource<Object> resource) {
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("领取成功");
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
        });

    }

}
