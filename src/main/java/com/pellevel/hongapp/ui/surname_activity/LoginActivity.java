/*
 * onCreate sets up the views, registers the observers, requests the config, and only then checks
 * for a saved user, so the config fetch starts even when the screen leaves at once. The login
 * button checks both fields, puts them into a map and sends it through SurnameViewModel. The login
 * observer shows a loading dialog while the request runs; on success it saves the user and moves
 * on, and on failure it shows the message.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.SurnameConfig;
import com.pellevel.hongapp.model.surname.SurnameUserData;
import com.pellevel.hongapp.model.surname.SurnameUserInfo;
import com.pellevel.hongapp.ui.activity.MainActivity;
import com.pellevel.hongapp.ui.activity.TitleWriteBaseActivity;
import com.pellevel.hongapp.ui.widget.ClearWriteEditText;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;
import com.pellevel.hongapp.utils.ToastUtils;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.HashMap;

/**
 * The first screen. It fetches the config and saves it as "ucha_conf". With a saved "user" it goes
 * straight on to MainActivity; otherwise mobile and password sign in, and the answer's user is
 * saved as "user". Its links open registration and password reset.
 */
public class LoginActivity extends TitleWriteBaseActivity implements View.OnClickListener {
    /**
     * Mobile-number field, named as it stands.
     */
    private ClearWriteEditText moile_tv;
    private ClearWriteEditText pwd_tv;
    /**
     * Its LiveData outputs, getMainConfig and getMobileLogin, drive every result on this screen.
     */
    private SurnameViewModel surnameViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_activity_login);
        initView();
        initViewModel();
        // Called after initViewModel, so both observers are registered before any result can
        // arrive.
        mainConfig();
        // A non-null saved user skips sign-in entirely.
        if (SharedPreferenceUtil.getObject("user", SurnameUserInfo.class) != null) {
            goToMain();
        }
    }

    private void initView() {
        getTitleBar().setTitle("登录");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);
        moile_tv = findViewById(R.id.core_login_mobile);
        pwd_tv = findViewById(R.id.core_login_pwd);
        findViewById(R.id.core_login_btn).setOnClickListener(this);
        findViewById(R.id.core_login_register).setOnClickListener(this);
        findViewById(R.id.core_login_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.core_login_btn:
                // Both values are trimmed, so input made only of spaces counts as empty and is
                // rejected before any request.
                String phone = moile_tv.getText().toString().trim();
                String pwd = pwd_tv.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast("手机号码不能为空");
                    moile_tv.setShakeAnimation();
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showToast("密码不能为空");
                    pwd_tv.setShakeAnimation();
                    return;
                }
                HashMap<String, Object> map = new HashMap<>();
                // "mobile" and "password" are the keys the login request is sent with.
                map.put("mobile", phone);
                map.put("password", pwd);
                mobileLogin(map);
                break;
            case R.id.core_login_register:
                // The "title_intent" extra carries the title the next screen shows.
                startActivity(new Intent(this, LoginRegisterActivity.class).putExtra("title_intent", "注册"));
                break;
            case R.id.core_login_forget:
                startActivity(new Intent(this, LoginRePasswordActivity.class).putExtra("title_intent", "忘记密码"));
                break;
            default:
                break;
        }
    }

    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes this screen from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    private void mainConfig() {
        surnameViewModel.mainConfig();
    }

    private void mobileLogin(HashMap<String, Object> map) {
        surnameViewModel.mobileLogin(map);
    }

    private void initViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        // Observed for ever, not for this screen's life: a signed-in start leaves this screen at
        // once, and the config is still saved when it arrives. The observer removes itself then.
        final LiveData<Resource<SurnameConfig>> config = surnameViewModel.getMainConfig();
        // An anonymous class rather than a lambda, so that "this" inside onChanged is the observer
        // that removeObserver must receive.
        config.observeForever(new Observer<Resource<SurnameConfig>>() {
            @Override
            public void onChanged(Resource<SurnameConfig> resource) {
                // SUCCESS with null data saves nothing, but still stops observing.
                if (resource.status == Status.SUCCESS) {
                    if (resource.data != null) {
                        SharedPreferenceUtil.saveObject("ucha_conf", resource.data);
                    }
                    config.removeObserver(this);
                } else if (resource.status != Status.LOADING) {
                    config.removeObserver(this);
                }
            }
        });
        // Tied to this activity's lifecycle, so results stop once the screen is destroyed.
        surnameViewModel.getMobileLogin().observe(this, new Observer<Resource<SurnameUserData>>() {
            @Override
            public void onChanged(Resource<SurnameUserData> resource) {
                if (resource.status == Status.SUCCESS) {
                    // Saving and moving on wait until the loading dialog has closed. A success
                    // without userinfo just closes the dialog and stays on this screen.
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            if (resource.data != null && resource.data.userinfo != null) {
                                SharedPreferenceUtil.saveObject("user", resource.data.userinfo);
                                goToMain();
                            }
                        }
                    });
                } else if (resource.status == Status.LOADING) {
                    showLoadingDialog(R.string.uchat_net_load);
                } else {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the error text the resource carries.
                            showToast(resource.msg);
                        }
                    });
                }
            }
        });
    }
}
