/*
 * Pays for a SurnameOblation offering in a chosen quantity. onCreate reads the offering from the
 * "surnameOblation" extra and the stored "user" and "jiazu_conf" objects. The plus and minus
 * buttons change num and redraw the total. The commit button either sends the user to
 * PayPasswordActivity when no pay password is set, or asks for the password and posts the order
 * through SurnameViewModel.mainBuyOblation. The buy observer closes the screen after a successful
 * payment.
 */
package com.pellevel.hongapp.ui.surname_activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.customizedialog.UchatCommDialog;
import com.pellevel.hongapp.customizedialog.UchatPayPassWordDialog;
import com.pellevel.hongapp.model.Resource;
import com.pellevel.hongapp.model.Status;
import com.pellevel.hongapp.model.surname.JiazuHome;
import com.pellevel.hongapp.model.surname.SurnameOblation;
import com.pellevel.hongapp.model.surname.SurnameUserInfo;
import com.pellevel.hongapp.ui.activity.TitleBaseActivity;
import com.pellevel.hongapp.utils.SharedPreferenceUtil;
import com.pellevel.hongapp.utils.ToastUtils;
import com.pellevel.hongapp.viewmodel.SurnameViewModel;

import java.math.BigDecimal;
import java.util.HashMap;

public class SurnamePayLiPinActivity extends TitleBaseActivity implements View.OnClickListener {

    private ImageView a_iv;
    private ImageView gougou_iv;
    private TextView name_tv;
    private TextView wx_chat_no;
    private SurnameOblation surnameOblation;
    private JiazuHome jiazuHome;
    private SurnameUserInfo userinfo;
    /**
     * Tick state of the gouxuan_rl row; each tap flips it and shows or hides gougou_iv.
     */
    private boolean isGouxuan = true;
    /**
     * Quantity sent as "number"; it starts at 1, and the minus button never takes it below 1.
     */
    private int num = 1;
    private TextView left_c;
    private SurnameViewModel surnameViewModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surname_pay_lipin);
        surnameOblation = (SurnameOblation) getIntent().getSerializableExtra("surnameOblation");
        userinfo = SharedPreferenceUtil.getObject("user", SurnameUserInfo.class);
        jiazuHome = SharedPreferenceUtil.getObject("jiazu_conf", JiazuHome.class);
        initView();
        oninitViewModel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on return so that a pay password set in PayPasswordActivity is seen by the next
        // commit tap.
        userinfo = SharedPreferenceUtil.getObject("user", SurnameUserInfo.class);
    }


    private void initView() {
        getTitleBar().setTitle("支付中心");
        getTitleBar().getTvTitle().setGravity(Gravity.CENTER);

        gougou_iv = findViewById(R.id.gougou_iv);
        name_tv = findViewById(R.id.name_tv);
        a_iv = findViewById(R.id.a_iv);
        wx_chat_no = findViewById(R.id.wx_chat_no);
        left_c = findViewById(R.id.left_c);


        // All four clickable controls route to this activity's onClick.
        findViewById(R.id.gouxuan_rl).setOnClickListener(this);
        findViewById(R.id.commit_tv).setOnClickListener(this);
        findViewById(R.id.left_j).setOnClickListener(this);
        findViewById(R.id.left_r).setOnClickListener(this);
        if (surnameOblation != null) {
            name_tv.setText(surnameOblation.name);
            Glide.with(this).load(surnameOblation.image).into(a_iv);
            // With num at 1 the unit price is also the total, e.g. price "2.5" shows "2.5 LNC".
            wx_chat_no.setText(surnameOblation.price + " LNC");
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gouxuan_rl:
                if (isGouxuan) {
                    gougou_iv.setVisibility(View.GONE);
                    isGouxuan = false;
                } else {
                    gougou_iv.setVisibility(View.VISIBLE);

                    isGouxuan = true;
                }

                break;

            case R.id.commit_tv:

                if (userinfo != null) {
                    // A pay_password of "0" is treated as no password set, as the prompt says; the
                    // field must be non-null.
                    if (userinfo.pay_password.equals("0")) {
                        new UchatCommDialog(SurnamePayLiPinActivity.this, new UchatCommDialog.OnDialogClickListener() {
                            @Override
                            public void onDialogClick(boolean isSure, String s) {
                                startActivity(new Intent(SurnamePayLiPinActivity.this, PayPasswordActivity.class));
                            }
                        }).show("提示", "您未设置支付密码，前往设置。", "1");
                    } else {
                        new UchatPayPassWordDialog(SurnamePayLiPinActivity.this, new UchatPayPassWordDialog.OnDialogClickListener() {
                            @Override
                            public void onDialogClick(String s) {


                                // Builds the order from the family id, offering id, user id,
                                // current quantity and the entered password, with pay_type fixed
                                // at "1"; jiazuHome and surnameOblation must be non-null here.
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("fid", jiazuHome.id);
                                map.put("id", surnameOblation.id);
                                map.put("mid", userinfo.id);
                                map.put("number", num);
                                map.put("password", s);
                                map.put("pay_type", "1");
                                mainBuyOblation(map);
                            }
                        }).show();
                    }

                }

                break;
            case R.id.left_r:
                num++;
                // The total is recomputed from the unit price in decimal, e.g. price "2.5" with
                // num 3 shows "7.5 LNC", and "10" with num 2 shows "20.0 LNC".
                double unitPrice = Double.parseDouble(surnameOblation.price);
                // Multiplying through BigDecimal.valueOf keeps decimal digits exact, so price
                // "0.1" with num 3 shows "0.3 LNC" rather than the 0.30000000000000004 a plain
                // double product gives; price must parse as a number or parseDouble throws.
                wx_chat_no.setText(BigDecimal.valueOf(unitPrice).multiply(BigDecimal.valueOf(num)).doubleValue() + " LNC");
                left_c.setText(String.valueOf(num));

                break;
            case R.id.left_j:
                // At num 1 the tap is ignored, so the quantity stays at least 1; e.g. from 3 it
                // drops to 2, and price "10" then shows "20.0 LNC".
                if (num > 1) {
                    num--;
                    double price = Double.parseDouble(surnameOblation.price);
                    wx_chat_no.setText(BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(num)).doubleValue() + " LNC");
                    left_c.setText(String.valueOf(num));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only posts the request; the outcome arrives in the getMainBuyOblation observer.
     */
    private void mainBuyOblation(HashMap<String, Object> map) {

        surnameViewModel.mainBuyOblation(map);
    }

    private void oninitViewModel() {
        surnameViewModel = ViewModelProviders.of(this).get(SurnameViewModel.class);
        surnameViewModel.getMainBuyOblation().observe(SurnamePayLiPinActivity.this, new Observer<Resource<String>>() {
            @Override
            public void onChanged(Resource<String> resource) {

                // SUCCESS with non-null data shows a toast and finishes, LOADING shows the dialog,
                // and any other status shows the server message and stays on the screen for
                // another try.
                if (resource.status == Status.SUCCESS) {
                    dismissLoadingDialog(new Runnable() {
                        @Override
                        public void run() {
                            if (resource != null && resource.data != null) {
                                ToastUtils.showToast("支付成功");
                                finish();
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


}
