/*
 * Shows an about text fetched through SurnameViewModel. onCreate binds the text view, attaches an
 * observer to the view model's about data, and only then asks the view model to load it. The
 * observer shows a loading dialog while the status is LOADING. On success it writes the returned
 * string into the text view once the dialog is dismissed; any other status dismisses the dialog
 * and shows the resource message as a toast.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

public class SurnameAboutActivity extends TitleBaseActivity implements View.OnClickListener {
    private SurnameViewModel surnameViewModel;
    private TextView cntextd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surname_about);
        initView();
        // The observer is attached here, before mainAbout starts the request in the next step, so
        // the status changes from that request reach onChanged.
        oninitViewModel();
        mainAbout();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Receives the about string from the success branch of the observer.
     */
    private void setDataView(String about) {
        cntextd.setText(about);
    }

    private void initView() {
        getTitleBar().setTitle("关于我们");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);
        cntextd = findViewById(R.id.cntextd);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }


    private void mainAbout() {
        surnameViewModel.mainAbout();
    }

    private void oninitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        surnameViewModel.getMainAbout().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resource) {
                if (resource.status == Status.SUCCESS) {
                    // The text is written inside the dismissal callback, so the content changes
                    // only after the loading dialog has been closed.
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            if (resource != null && resource.data != null) {
                                setDataView(resource.data);
                            }
                        }
                    });
                } else if (resource.status == Status.LOADING) {
                    // Any status other than SUCCESS or LOADING falls to the else branch below.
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
