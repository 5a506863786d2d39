/*
 * Shows the task tab, with a list of tasks and a four-column grid of task categories. Every
 * onResume asks SurnameViewModel for the task index. The observer shows a loading dialog while the
 * request is LOADING. On success it rebuilds the task rows in context_ll and binds a new category
 * adapter to recyclerView. On any other status it shows the message. The category list is also
 * stored in the static ContextUtil.surnameTaskCatList, and row and category clicks open the task
 * details or task list screens with an "id" extra.
 */
package com.pellevel.hongapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.SurnameTask;
import com.pellevel.hongapp.model.surname.SurnameTaskCat;
import com.pellevel.hongapp.model.surname.SurnameTaskData;
import com.pellevel.hongapp.ui.adapter.surname.SurNameTaskAdapter;
import com.pellevel.hongapp.ui.surname_activity.SurnameRenWuDetailsActivity;
import com.pellevel.hongapp.ui.surname_activity.SurnameRenWuListActivity;
import com.pellevel.hongapp.ui.widget.SelectableRoundedImageView;
import com.pellevel.hongapp.utils.ContextUtil;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.List;

public class MainRenWuFragment extends BaseFragment {

    /**
     * Holds one inflated row per task and is emptied before every rebuild.
     */
    private LinearLayout context_ll;
    private RecyclerView recyclerView;

    @Override
    protected int getLayoutResId() {
        return R.layout.main_fragment_discovery;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState, Intent intent) {
        context_ll= findView(R.id.context_ll);
        recyclerView= findView(R.id.recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        mainTaskIndex();
    }

    private void setDataViewTask(List<SurnameTask> taskList){
        // Clearing first keeps repeated resumes from stacking duplicate rows; a null or empty list
        // leaves the container empty.
        context_ll.removeAllViews();
        if (taskList!=null&&taskList.size()>0){
            for (SurnameTask task:taskList){
                View view =LayoutInflater.from(getActivity()).inflate(R.layout.surname_task_item,null);
                SelectableRoundedImageView a_iv=view.findViewById(R.id.a_iv);
                TextView name_tv=view.findViewById(R.id.name_tv);
                TextView wx_chat_no=view.findViewById(R.id.wx_chat_no);
                TextView qer_iv=view.findViewById(R.id.qer_iv);//已领取
                Glide.with(getActivity()).load(task.thumbnail_image).into(a_iv);
                name_tv.setText(task.name);
                // Appends " LNC" to the reward, so a reward of 5 shows "5 LNC".
                wx_chat_no.setText(task.reward+" LNC");
                // user_task_status 1 shows "已领取" (claimed); any other value shows "领取" (claim).
                if (task.user_task_status==1){
                    qer_iv.setText("已领取");
                }else {
                    qer_iv.setText("领取");
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener captures its own loop variable, so a row opens the details
                        // screen for its own task id.
                        startActivity(new Intent(getActivity(),SurnameRenWuDetailsActivity.class).putExtra("id",task.id));
                    }
                });
                context_ll.addView(view);
            }
        }

    }

    /**
     * Builds a new layout manager and adapter on every successful load, replacing the previous
     * ones.
     */
    private void setDataViewCat(List<SurnameTaskCat>  surnameTaskCatList){
        // Four columns, vertical. The setOrientation call repeats the orientation already given to
        // the constructor.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The category list goes into a static field on ContextUtil when bound, and is assigned
        // again just before the list screen opens.
        ContextUtil.surnameTaskCatList=surnameTaskCatList;
        SurNameTaskAdapter surNameTaskAdapter = new SurNameTaskAdapter(getActivity(), surnameTaskCatList, new SurNameTaskAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String id) {
                ContextUtil.surnameTaskCatList=surnameTaskCatList;
                // The id handed back by the adapter's click callback is passed as the "id" extra.
                startActivity(new Intent(getActivity(),SurnameRenWuListActivity.class).putExtra("id",id));
            }
        });
        recyclerView.setAdapter(surNameTaskAdapter);
    }

    private SurnameViewModel surnameViewModel;
    private void mainTaskIndex() {
        surnameViewModel.mainTaskIndex();
    }

    @Override
    protected void onInitViewModel() {
        super.onInitViewModel();
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        surnameViewModel.getMainTaskIndex().observe(this, new Observer<Resource<SurnameTaskData>>() {
            @Override
            public void onChanged(Resource<SurnameTaskData> resource) {
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            // A null data leaves the previous rows and grid in place.
                            if (resource.data!=null){
                                setDataViewTask(resource.data.task_list);
                                setDataViewCat(resource.data.cat_list);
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

    /**
     * Left empty: clicks are handled by each row's own listener and by the adapter callback.
     */
    @Override
    protected void onClick(View v, int id) {

    }
}
