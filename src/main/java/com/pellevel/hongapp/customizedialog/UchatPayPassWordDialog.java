/*
 * Collects a payment password and hands it to the listener. Callers use show(msg), which shows the
 * dialog, sizes it and puts msg into the price_help text. The plain show() also clears any earlier
 * input. The pay button rejects blank input with a toast; otherwise it passes the trimmed text on
 * and closes.
 */
package com.pellevel.hongapp.customizedialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.ui.widget.ClearWriteEditText;
import com.pellevel.hongapp.utils.ComUtil;
import com.pellevel.hongapp.utils.ToastUtils;

/**
 * 支付弹窗
 */
public class UchatPayPassWordDialog extends Dialog implements View.OnClickListener {

    private TextView price_help;
    private ClearWriteEditText pwd_cwet;

    private View view;
    private Context context;

    private OnDialogClickListener listener;

    public UchatPayPassWordDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.listener = listener;
    }

    public interface OnDialogClickListener {
        void onDialogClick(String pwd);
    }

    @Override
    public void show() {
        super.show();
        // Clears text typed during an earlier showing, so a reused dialog opens with an empty
        // field.
        if (pwd_cwet != null) {
            pwd_cwet.setText("");
        }
    }

    public void show(String msg) {
        show();
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        //位置
        params.gravity = Gravity.CENTER;
        //获得宽高
        params.width = ComUtil.getScreenWidth(context) * 4 / 5;
        params.alpha = 8f;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);

        // price_help is assigned in onCreate, which the base show runs first, so it is ready here.
        price_help.setText(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(context, R.layout.dialog_pay_pwd, null);
        setContentView(view);

        price_help = view.findViewById(R.id.price_help);
        pwd_cwet = view.findViewById(R.id.pwd_cwet);

        view.findViewById(R.id.dialog_close_iv).setOnClickListener(this);
        view.findViewById(R.id.pay_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close_iv:
                dismiss();
                break;
            case R.id.pay_tv:
                if (listener != null) {
                    // Trimmed first, so a password made only of spaces counts as empty and is
                    // refused.
                    String pwd = pwd_cwet.getText().toString().trim();
                    if (TextUtils.isEmpty(pwd)) {
                        ToastUtils.showToast("请输入支付密码");
                    } else {
                        listener.onDialogClick(pwd);
                        dismiss();
                    }
                } else {
                    // With no listener the pay button just closes, without checking the input.
                    dismiss();
                }
                break;
        }
    }
}
