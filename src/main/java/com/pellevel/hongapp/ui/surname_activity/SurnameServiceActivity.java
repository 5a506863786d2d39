/*
 * Shows a list of service entries loaded through SurnameViewModel. onCreate binds the container,
 * attaches the observer and then asks the view model for the list. A LOADING status shows a
 * loading dialog. SUCCESS dismisses the dialog and rebuilds context_ll with one inflated row per
 * entry; each row has two Glide images, a name, an id text and a tap handler that opens
 * SurnameImagesDialog for that entry. Any other status dismisses the dialog and toasts the
 * resource message.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.customizedialog.SurnameImagesDialog;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.SurnameServices;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.ui.widget.SelectableRoundedImageView;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.List;

public class SurnameServiceActivity extends TitleBaseActivity implements View.OnClickListener {
    /**
     * Container that setDataView clears and refills; after a non-empty result it holds exactly one
     * row per entry.
     */
    private LinearLayout context_ll;
    private SurnameViewModel surnameViewModel;
    private TextView cntextd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surname_about2);
        // Views are bound first so context_ll is set before any result reaches setDataView, and
        // the observer is attached before mainServices starts the request.
        initView();

        oninitViewModel();

        mainServices();


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * A null or empty list changes nothing, because removeAllViews runs only when there is at
     * least one entry. For example, after a 3-entry result, a later empty list leaves those 3 rows
     * on screen.
     */
    private void setDataView(List<SurnameServices> info) {
        if (info != null) {
            if (info.size() > 0) {
                context_ll.removeAllViews();
                for (SurnameServices surnameServices : info) {
                    // The row is inflated with a null parent, so the row root's layout attributes
                    // are not resolved against context_ll.
                    View rootView = LayoutInflater.from(this).inflate(R.layout.surname_services_item, null);
                    SelectableRoundedImageView a_iv = rootView.findViewById(R.id.a_iv);
                    TextView name_tv = rootView.findViewById(R.id.name_tv);
                    TextView wx_chat_no = rootView.findViewById(R.id.wx_chat_no);
                    ImageView qer_iv = rootView.findViewById(R.id.qer_iv);
                    Glide.with(this).load(surnameServices.image).into(a_iv);
                    Glide.with(this).load(surnameServices.qrcode).into(qer_iv);
                    name_tv.setText(surnameServices.name);
                    wx_chat_no.setText(surnameServices.weixinid);
                    // The anonymous listener captures this iteration's surnameServices, so each
                    // row opens the dialog for its own entry.
                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new SurnameImagesDialog(SurnameServiceActivity.this, surnameServices).show();
                        }
                    });
                    context_ll.addView(rootView);
                }
            }
        }

    }


    private void initView() {
        getTitleBar().setTitle("在线客服");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);
        context_ll = findViewById(R.id.context_ll);


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Only starts the request; the result reaches the screen through the observer registered in
     * oninitViewModel, which must already be in place.
     */
    private void mainServices() {
        surnameViewModel.mainServices();
    }

    private void oninitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        // Observing with the activity as LifecycleOwner delivers updates only while it is active
        // and drops the observer when it is destroyed.
        surnameViewModel.getMainServices().observe(SurnameServiceActivity.this, new Observer<Resource<List<SurnameServices>>>() {
            @Override
            public void onChanged(Resource<List<SurnameServices>> resource) {
                if (resource.status == Status.SUCCESS) {
                    // The rows are built inside the callback handed to dismissLoadingDialog rather
                    // than directly in onChanged.
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            if (resource != null && resource.data != null) {
                                setDataView(resource.data);
                            }
                        }
                    });
                } else {
                    if (resource.status == Status.LOADING) {
                        showLoadingDialog(R.string.uchat_net_load);
                    } else {
                        // Reached for every status other than SUCCESS and LOADING, which shows the
                        // server or error message from the resource.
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
