/*
 * Sets the user's pay password after SMS verification. The phone, code and password fields are
 * each checked non-empty, then the password and code go to SurnameViewModel.mainBuyPassword; the
 * phone field gates both actions, but only the send-code request carries the number. The send-code
 * button asks for an SMS tagged "pay_password". After that succeeds, the view model's countdown
 * LiveData locks the button and shows the remaining seconds. When the save succeeds, the cached
 * user under "user" is marked with pay_password "1", a toast confirms it and the screen closes.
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
import com.pellevel.hongapp.model.surname.SurnameUserInfo;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.ui.widget.ClearWriteEditText;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;
import com.pellevel.hongapp.utils.ToastUtils;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.HashMap;

public class PayPasswordActivity extends TitleBaseActivity implements View.OnClickListener {
    private ClearWriteEditText moile_tv;
    private ClearWriteEditText code_tv;
    private ClearWriteEditText pwd_tv;

    private SurnameViewModel surnameViewModel;
    private TextView btn_reg_send_code;
    /**
     * Send-code gate. The countdown observer clears it while the count is above zero and restores
     * it at zero, so taps in between request no further SMS.
     */
    private boolean isSend = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_pay_password);
        initView();
        // Views are bound first because the observers registered here write to btn_reg_send_code.
        initViewModel();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        getTitleBar().setTitle("设置支付密码");
        findViewById(R.id.zhuce_tv).setOnClickListener(this);
        moile_tv = findViewById(R.id.moile_tv);
        code_tv = findViewById(R.id.code_tv);
        pwd_tv = findViewById(R.id.pwd_tv);
        btn_reg_send_code = findViewById(R.id.btn_reg_send_code);
        btn_reg_send_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.zhuce_tv:
                String phone = moile_tv.getText().toString().trim();
                String code = code_tv.getText().toString().trim();
                String pwd = pwd_tv.getText().toString().trim();
                // Checks run phone, then code, then password. The first empty trimmed value stops
                // the tap with a toast and a shake on that field.
                if(TextUtils.isEmpty(phone)){
                    ToastUtils.showToast("手机号码不能为空");
                    moile_tv.setShakeAnimation();
                    return;
                }

                if(TextUtils.isEmpty(code)){
                    ToastUtils.showToast("验证码不能为空");
                    code_tv.setShakeAnimation();
                    return;
                }

                if(TextUtils.isEmpty(pwd)){
                    ToastUtils.showToast("密码不能为空");
                    pwd_tv.setShakeAnimation();
                    return;
                }

                // The same trimmed password fills both password and confirm_password, so the
                // single field acts as its own confirmation.
                HashMap<String, Object> map = new HashMap<>();
                map.put("password", pwd);
                map.put("confirm_password", pwd);
                map.put("code", code);
                mainBuyPassword(map);
                break;
            case R.id.btn_reg_send_code:
                // The phone is re-read on each tap, so an edited number is used for the next SMS
                // request.
                phone = moile_tv.getText().toString().trim();
                if(TextUtils.isEmpty(phone)){
                    ToastUtils.showToast("手机号码不能为空");
                    moile_tv.setShakeAnimation();
                    return;
                }
                // The "pay_password" event tells the server which purpose the code is for, as
                // opposed to registration.
                if(isSend) {
                    HashMap<String, Object> map2 = new HashMap<>();
                    map2.put("mobile", phone);
                    map2.put("event", "pay_password");
                    mobileSend(map2);
                }
                break;
        }
    }

    private void mobileSend(HashMap<String, Object> map){
        surnameViewModel.mobileSend(map);
    }

    private void mainBuyPassword(HashMap<String, Object> map){
        surnameViewModel.mainBuyPassword(map);
    }

    private void initViewModel(){
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);

        // LOADING shows the loading dialog. Any status other than SUCCESS or LOADING dismisses it
        // and toasts resource.msg, leaving the screen open for another try.
        surnameViewModel.getMainBuyPassword().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resource) {
                if(resource.status == Status.SUCCESS){
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            // The success toast and finish wait until the loading dialog is
                            // dismissed. The saved user is marked as having a pay password, so
                            // the payment screen stops asking to set one.
                            SurnameUserInfo userInfo = SharedPreferenceUtil.getObject("user", SurnameUserInfo.class);
                            // If no user is cached, nothing is written, but the toast and finish
                            // still happen.
                            if (userInfo != null) {
                                userInfo.pay_password = "1";
                                SharedPreferenceUtil.saveObject("user", userInfo);
                            }
                            ToastUtils.showToast("设置成功");
                            finish();
                        }
                    });
                }else if(resource.status == Status.LOADING){
                    showLoadingDialog(R.string.uchat_net_load);
                }else{
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            showToast(resource.msg);
                        }
                    });
                }
            }
        });

        // A successful send starts the view model's countdown, which drives the button through
        // getCodeCountDown. A failed send leaves isSend true, so the user can retry at once.
        surnameViewModel.getMobileSend().observe(this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resource) {
                if(resource.status == Status.SUCCESS){
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            surnameViewModel.startCodeCountDown();
                        }
                    });
                }else if(resource.status == Status.LOADING){
                    showLoadingDialog(R.string.uchat_net_load);
                }else{
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            showToast(resource.msg);
                        }
                    });
                }
            }
        });

        // For example, a value of 42 shows "42s" and blocks sending. A value of 0 or less restores
        // the default label and allows sending again.
        surnameViewModel.getCodeCountDown().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer s) {
                if(s > 0){
                    isSend = false;
                    btn_reg_send_code.setText(s + "s");
                }else{
                    isSend = true;
                    btn_reg_send_code.setText("获取验证码");
                }
            }
        });
    }
}
