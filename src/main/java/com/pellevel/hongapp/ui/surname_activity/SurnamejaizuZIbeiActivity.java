/*
 * Lists the generation names of one family tree, identified by the id and name intent extras, with
 * add, edit and delete actions. Each onResume requests the list through SurnameViewModel, so
 * changes made in SurnamejaizuZIbeiAddActivity show on return. The observers then redraw the rows
 * and the count in the title. Deleting sends the row's id and fid, and the delete response carries
 * the updated list, which is drawn directly without a new request.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.JiazuHome;
import com.pellevel.hongapp.model.surname.ZiBeiInfo;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.utils.ToastUtils;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.HashMap;
import java.util.List;

/**
 * @description: 家族树字辈表
 */
public class SurnamejaizuZIbeiActivity extends TitleBaseActivity implements View.OnClickListener {

    private SurnameViewModel surnameViewModel;
    private LinearLayout zibei_add, cntext_ll;
    private JiazuHome jiazuHome;
    private TextView title_tv;
    /**
     * Family tree id and name from the intent; the id goes into each list request, and both are
     * passed on to the add screen.
     */
    private String id = "", name = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surname_jiazu_zibei);
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        initView();
        oninitViewModel();
        // The title shows a count of 0 until the first list arrives.
        title_tv.setText("家谱：" + name + " ，字辈 " + 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up entries added or edited in the add screen.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        mainZiBeiInfo(params);
    }

    /**
     * Expects a non-null list, and both observers check for null before calling it. The title
     * count is the list size, so 5 entries give 字辈 5 个, and the rows are rebuilt from an empty
     * container each time.
     */
    private void setDataView(List<ZiBeiInfo> ziBeiList) {
        cntext_ll.removeAllViews();
        title_tv.setText("家谱：" + name + " ，字辈 " + ziBeiList.size() + " 个");
        for (ZiBeiInfo datum : ziBeiList) {
            View view = LayoutInflater.from(this).inflate(R.layout.activity_zibei_item, null);
            TextView shanchu_tv = view.findViewById(R.id.shanchu_tv);
            TextView bianji_tv = view.findViewById(R.id.bianji_tv);
            TextView name_tv = view.findViewById(R.id.name_tv);
            name_tv.setText(datum.name);
            bianji_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editing opens the same add screen, passing the row's item as the object
                    // extra along with the tree id and name used for adding.
                    startActivity(new Intent(SurnamejaizuZIbeiActivity.this, SurnamejaizuZIbeiAddActivity.class).putExtra("id", id).putExtra("name", name).putExtra("object", datum));
                }
            });
            shanchu_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, Object> params = new HashMap<>();
                    // Deletion sends the row's own fid, not the activity's id.
                    params.put("id", datum.id);
                    params.put("fid", datum.fid);
                    mainZiBeiDel(params);
                }
            });
            cntext_ll.addView(view);
        }
    }

    private void initView() {
        getTitleBar().setTitle("家谱树字辈表");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);
        zibei_add = findViewById(R.id.zibei_add);
        title_tv = findViewById(R.id.title_tv);
        cntext_ll = findViewById(R.id.cntext_ll);
        zibei_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zibei_add:
                startActivity(new Intent(this, SurnamejaizuZIbeiAddActivity.class).putExtra("id", id).putExtra("name", name));
                break;
        }
    }

    public void mainZiBeiInfo(HashMap<String, Object> params) {
        surnameViewModel.mainZiBeiInfo(params);
    }

    public void mainZiBeiDel(HashMap<String, Object> params) {
        surnameViewModel.mainZiBeiDel(params);
    }

    protected void oninitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        // Apart from SUCCESS, both ERROR and LOADINGS show the message as a toast; a successful
        // response with null data changes nothing.
        surnameViewModel.getMainZiBeiInfo().observe(this, new Observer<Resource<List<ZiBeiInfo>>>() {
            @Override
            public void onChanged(Resource<List<ZiBeiInfo>> resource) {
                if (resource.status == Status.SUCCESS) {
                    if (resource.data != null) {
                        setDataView(resource.data);
                    }
                } else if (resource.status == Status.ERROR) {
                    //网络出错处理
                    showToast(resource.msg);
                } else if (resource.status == Status.LOADINGS) {
                    //加载中处理
                    showToast(resource.msg);
                }
            }
        });
        surnameViewModel.getMainZiBeiDel().observe(this, new Observer<Resource<List<ZiBeiInfo>>>() {
            @Override
            public void onChanged(Resource<List<ZiBeiInfo>> resource) {
                // The delete response carries the remaining list, so the rows are redrawn from it;
                // a null list shows no success toast and leaves the rows as they were.
                if (resource.status == Status.SUCCESS) {
                    if (resource.data != null) {
                        ToastUtils.showToast("删除成功");
                        setDataView(resource.data);
                    }
                } else if (resource.status == Status.ERROR) {
                    //网络出错处理
                    showToast(resource.msg);
                } else if (resource.status == Status.LOADINGS) {
                    //加载中处理
                    showToast(resource.msg);
                }
            }
        });
    }
}
