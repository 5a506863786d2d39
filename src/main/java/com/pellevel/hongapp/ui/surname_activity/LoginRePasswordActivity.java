/*
 * Resets a password by mobile number: the user requests a verification code, then submits the code
 * with a new password. Both requests go through SurnameViewModel, and initViewModel observes their
 * LiveData results. A successful code request starts the ViewModel's countdown. The countdown
 * observer sets isSend to false to block further code requests until the count reaches zero. A
 * successful reset closes the screen.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.ui.activity.TitleWriteBaseActivity;
import com.pellevel.hongapp.ui.widget.ClearWriteEditText;
import com.pellevel.hongapp.utils.ToastUtils;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.HashMap;

public class LoginRePasswordActivity extends TitleWriteBaseActivity implements View.OnClickListener {
    private ClearWriteEditText moile_tv, code_tv, pwd_tv;
    private TextView btn_reg_send_code;
    /**
     * Gate for the send-code button. It turns false while the countdown publishes positive values
     * and back to true at zero or below.
     */
    private boolean isSend = true;
    private SurnameViewModel surnameViewModel;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_login_repassword);
        // initView looks views up by id, so it has to run after setContentView.
        initView();
        initViewModel();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        getTitleBar().setTitle(getIntent().getStringExtra("title_intent"));
        findViewById(R.id.zhuce_tv).setOnClickListener(this);

        moile_tv = findViewById(R.id.moile_tv);
        code_tv = findViewById(R.id.code_tv);
        pwd_tv = findViewById(R.id.pwd_tv);

        btn_reg_send_code = findViewById(R.id.btn_reg_send_code);
        btn_reg_send_code.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int comId = v.getId();
        // Fields are checked in screen order: mobile, then code, then password. Only the first
        // empty one is reported and shaken, and nothing is sent until all three are filled.
        if (comId == R.id.zhuce_tv) {
            String mobile = moile_tv.getText().toString().trim();
            String code = code_tv.getText().toString().trim();
            String pwd = pwd_tv.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showToast("手机号码不能为空");
                moile_tv.setShakeAnimation();
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.showToast("验证码不能为空");
                code_tv.setShakeAnimation();
            } else if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showToast("密码不能为空");
                pwd_tv.setShakeAnimation();
            } else {
                // The password is sent trimmed, so leading or trailing spaces the user typed are
                // not part of it.
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("mobile", mobile);
                map.put("newpassword", pwd);
                map.put("captcha", code);
                mainReset(map);
            }
        } else if (comId == R.id.btn_reg_send_code) {
            String mobile = moile_tv.getText().toString().trim();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showToast("手机号码不能为空");
                moile_tv.setShakeAnimation();
            } else if (isSend) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("mobile", mobile);
                map.put("event", "resetpwd");
                mobileSend(map);
            }
        }
    }

    private void mobileSend(HashMap<String, Object> map) {
        surnameViewModel.mobileSend(map);
    }

    private void mainReset(HashMap<String, Object> map) {
        surnameViewModel.mainReset(map);
    }

    private void initViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        // On success, the toast and finish run inside the callback given to dismissLoadingDialog.
        // On error, the screen stays open and shows the message.
        surnameViewModel.getMainReset().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resource) {
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast("修改成功");
                            finish();
                        }
                    });

                } else if (resource.status == Status.LOADING) {
                    showLoadingDialog(R.string.uchat_net_load);
                } else {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            showToast(resource.msg);
                        }
                    });

                }
            }
        });

        surnameViewModel.getMobileSend().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resource) {
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            // The countdown starts only after the code request succeeds, so a
                            // failed send leaves the button usable for another try.
                            surnameViewModel.startCodeCountDown();
                        }
                    });

                } else if (resource.status == Status.LOADING) {
                    showLoadingDialog(R.string.uchat_net_load);
                } else {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            showToast(resource.msg);
                        }
                    });

                }
            }
        });
        surnameViewModel.getCodeCountDown().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Any positive value disables sending and shows the seconds left, so 42 becomes
                // "42s". Zero or less restores the button label and enables sending again.
                if (integer > 0) {
                    isSend = false;
                    btn_reg_send_code.setText(integer + "s");
                } else {
                    isSend = true;
                    btn_reg_send_code.setText("获取验证码");
                }
            }
        });

    }

    @Override
    protected int getStatusBarColor() {
        // A white status bar, paired with the dark status-bar icons that
        // isUseBlackFontWithStatusBar asks for.
        return R.color.white;
    }

    @Override
    protected boolean isUseBlackFontWithStatusBar() {
        return true;
    }

}
