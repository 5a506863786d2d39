/*
 * Shows the wallet address screen: onCreate inflates the layout, sets a centered title and wires
 * the save button, then attaches an observer to the shared view model's main-services data. The
 * observer shows a loading dialog while the status is LOADING. For any other status it dismisses
 * the dialog first, and only then hands the list to setDataView on SUCCESS or toasts the error
 * message otherwise. The save button shows a fixed toast message.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.SurnameServices;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.utils.ToastUtils;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.List;

/**
 * 钱包地址页面
 */
public class SurnameQianbaoActivity extends TitleBaseActivity implements View.OnClickListener {
    private LinearLayout context_ll;
    /**
     * Created in oninitViewModel; mainServices dereferences it, so it may only be called after
     * that setup.
     */
    private SurnameViewModel surnameViewModel;
    private TextView cntextd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surname_qianbao);
        initView();
        oninitViewModel();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        getTitleBar().setTitle("钱包地址");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);
        context_ll=findViewById(R.id.context_ll);
        findViewById(R.id.save_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_tv:
                ToastUtils.showToast("开发中");
                break;
        }
    }
    private void mainServices() {
        surnameViewModel.mainServices();
    }

    private void oninitViewModel() {
        // Scoped to this activity, so the view model outlives a rotation and its live data replays
        // the last result to the new observer once the screen starts.
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        surnameViewModel.getMainServices().observe(this, new Observer<Resource<List<SurnameServices>>>() {
            @Override
            public void onChanged(Resource<List<SurnameServices>> resource) {
                if (resource.status == Status.SUCCESS) {
                    // The data is applied inside the dismiss callback, so it reaches the views
                    // only after the dialog has gone.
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
                    // Any status other than SUCCESS or LOADING is treated as a failure and its
                    // message is toasted.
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

    private void setDataView(List<SurnameServices> data) {

    }
}
