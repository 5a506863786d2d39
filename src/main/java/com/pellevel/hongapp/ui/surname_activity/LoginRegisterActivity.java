/*
 * Registers a new account from a phone number, SMS code, password and invite code. Each field must
 * be non-empty and the agreement box ticked before SurnameViewModel.mobileRegister is called. On
 * success the returned userinfo is saved under "user" and MainActivity replaces this screen. The
 * send-code button asks the view model to send an SMS tagged "register"; after that succeeds, the
 * view model's countdown LiveData drives the button label and the isSend flag. Both requests
 * report LOADING, SUCCESS or failure through observed Resource LiveData, which initViewModel wires
 * up during onCreate.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.SurnameConfig;
import com.pellevel.hongapp.model.surname.SurnameUserData;
import com.pellevel.hongapp.ui.activity.MainActivity;
import com.pellevel.hongapp.ui.activity.TitleWriteBaseActivity;
import com.pellevel.hongapp.ui.activity.WebViewActivity;
import com.pellevel.hongapp.ui.widget.ClearWriteEditText;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;
import com.pellevel.hongapp.utils.ToastUtils;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.util.HashMap;

public class LoginRegisterActivity extends TitleWriteBaseActivity implements View.OnClickListener {
    private ImageView gougou_iv;
    private ClearWriteEditText moile_tv;
    private ClearWriteEditText code_tv;
    private ClearWriteEditText pwd_tv;
    private ClearWriteEditText invcode_tv;

    /**
     * Agreement tick state, starting true so registration is allowed until the user unticks the
     * box. Each tap on gouxuan_rl flips it and sets gougou_iv's visibility to match.
     */
    private boolean isGouxuan = true;
    private SurnameViewModel surnameViewModel;
    private TextView btn_reg_send_code;
    /**
     * Send-code gate. The countdown observer clears it while the count is above zero and sets it
     * again at zero, so taps during a countdown send nothing after the empty-phone check.
     */
    private boolean isSend = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_login_register);
        // Views are bound before the observers are registered, because the observers write to
        // btn_reg_send_code and other fields that initView assigns.
        initView();
        initViewModel();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        // The caller supplies the title through the "title_intent" extra, so the same screen can
        // be opened under different headings.
        getTitleBar().setTitle(getIntent().getStringExtra("title_intent"));
        findViewById(R.id.yiyou_login).setOnClickListener(this);
        findViewById(R.id.gouxuan_rl).setOnClickListener(this);
        findViewById(R.id.xieyi_tv).setOnClickListener(this);
        findViewById(R.id.zhuce_tv).setOnClickListener(this);
        gougou_iv = findViewById(R.id.gougou_iv);
        moile_tv = findViewById(R.id.moile_tv);
        code_tv = findViewById(R.id.code_tv);
        pwd_tv = findViewById(R.id.pwd_tv);
        invcode_tv = findViewById(R.id.invcode_tv);
        btn_reg_send_code = findViewById(R.id.btn_reg_send_code);
        btn_reg_send_code.setOnClickListener(this);
    }


    /**
     * Opens WebViewActivity with the page title and URL passed as the "title" and "url" extras;
     * here it is used only for the agreement link.
     */
    private void toWeb(String title, String url){
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.yiyou_login:
                // Going back to login simply closes this screen and returns to whatever launched
                // it.
                finish();
                break;
            case R.id.zhuce_tv:
                String phone = moile_tv.getText().toString().trim();
                String code = code_tv.getText().toString().trim();
                String pwd = pwd_tv.getText().toString().trim();
                String invcode = invcode_tv.getText().toString().trim();
                // Fields are checked in screen order, and the first empty one stops the tap with a
                // toast and a shake, so at most one error shows per tap. Because the text is
                // trimmed first, whitespace-only input counts as empty.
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

                if(TextUtils.isEmpty(invcode)){
                    ToastUtils.showToast("邀请码不能为空");
                    invcode_tv.setShakeAnimation();
                    return;
                }

                // The agreement check runs after the field checks, so an unticked box is reported
                // only once all four fields are filled.
                if(!isGouxuan){
                    ToastUtils.showToast("请阅读并同意《用户服务协议》");
                    return;
                }
                // The view model receives exactly these four keys (mobile, password, code,
                // invite_code), holding the trimmed field values.
                HashMap<String, Object> map = new HashMap<>();
                map.put("mobile", phone);
                map.put("password", pwd);
                map.put("code", code);
                map.put("invite_code", invcode);
                mobileRegister(map);
                break;
            case R.id.gouxuan_rl:
                // Ticking and unticking keep isGouxuan and the check mark's visibility in step.
                if(isGouxuan){
                    gougou_iv.setVisibility(View.GONE);
                    isGouxuan = false;
                }else{
                    gougou_iv.setVisibility(View.VISIBLE);
                    isGouxuan = true;
                }
                break;
            case R.id.xieyi_tv:
                // The agreement URL comes from a SurnameConfig cached in shared preferences under
                // "ucha_conf". If nothing is cached, the tap does nothing.
                SurnameConfig conf = SharedPreferenceUtil.getObject("ucha_conf", SurnameConfig.class);
                if(conf != null){
                    toWeb("用户服务协议", conf.reg_url);
                }
                break;
            case R.id.btn_reg_send_code:
                phone = moile_tv.getText().toString().trim();
                if(TextUtils.isEmpty(phone)){
                    ToastUtils.showToast("手机号码不能为空");
                    moile_tv.setShakeAnimation();
                    return;
                }
                // While a countdown runs, isSend is false, so repeated taps send no second SMS
                // request. The "register" event tells the server what the code is for.
                if(isSend) {
                    HashMap<String, Object> map2 = new HashMap<>();
                    map2.put("mobile", phone);
                    map2.put("event", "register");
                    mobileSend(map2);
                }
                break;
             default:
                 break;
        }
    }

    /**
     * Finishing after starting MainActivity means Back from main does not return to registration.
     */
    private void goToMain(){
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void mobileSend(HashMap<String, Object> map){
        surnameViewModel.mobileSend(map);
    }

    private void mobileRegister(HashMap<String, Object> map){
        surnameViewModel.mobileRegister(map);
    }
    private void initViewModel(){
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        // On SUCCESS the loading dialog is dismissed first, and only then is
        // resource.data.userinfo stored under "user" and main opened. Any status other than
        // SUCCESS or LOADING counts as failure and toasts resource.msg.
        surnameViewModel.getMobileRegister().observe(this, new Observer<Resource<SurnameUserData>>() {
            @Override
            public void onChanged(Resource<SurnameUserData> resource) {
                if(resource.status == Status.SUCCESS){
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            SharedPreferenceUtil.saveObject("user", resource.data.userinfo);
                            goToMain();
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
        // A successful send starts the view model's countdown, whose values arrive through
        // getCodeCountDown below. A failed send leaves isSend true, so the user can retry at once.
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

    /**
     * The status bar is white and, through the next override, uses dark icons and text so they
     * stay readable on it.
     */
    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected boolean isUseBlackFontWithStatusBar() {
        return true;
    }
}
