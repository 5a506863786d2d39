/*
 * Shows a centered two-option picker and reports the chosen option as a number. onCreate inflates
 * the layout and wires the close icon, both rows and both buttons to the single onClick handler.
 * Row taps toggle a pair of flags and swap the two icons. The confirm button sends 1 for the first
 * row or 2 for the second to the listener, then closes. show() resizes the window after the base
 * show has built the content.
 */
package com.pellevel.hongapp.customizedialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.utils.ComUtil;

/**
 * 选择性别弹窗
 */
public class SurnameSelectSexDialog extends Dialog implements View.OnClickListener {


    private ImageView dialog_close_iv, s_iv_1, s_iv_2;
    private LinearLayout s_ll_1, s_ll_2;
    private TextView s_tv_1, s_tv_2;
    private Button dialog_btn_1, dialog_btn_2;
    private View view;
    private Context context;
    /**
     * After any row tap exactly one of these flags is true. The first option starts selected, so
     * confirming without touching a row reports 1.
     */
    private boolean isSelect1 = true;
    private boolean isSelect2 = false;

    /**
     * May be null; the confirm button then only closes the dialog.
     */
    private OnDialogClickListener listener;

    public SurnameSelectSexDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.listener = listener;
    }

    public interface OnDialogClickListener {
        void onDialogClick(int select);
    }

    @Override
    public void show() {
        // The base show runs onCreate on first use, so the window and its views exist before the
        // attributes below are changed.
        super.show();
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        //位置
        params.gravity = Gravity.CENTER;
        //获得宽高
        params.width = ComUtil.getScreenWidth(context) * 4 / 5;
        // Fixed at 220 dp, converted to pixels for the device's density.
        params.height = ComUtil.dpToPx(getContext(), 220);
        params.alpha = 8f;

        window.getDecorView().setPadding(0, 0, 0, 0);

        // The edited params take effect only once they are written back to the window.
        window.setAttributes(params);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(context, R.layout.dialog_sex_type, null);
        setContentView(view);
        dialog_close_iv = view.findViewById(R.id.dialog_close_iv);
        s_ll_1 = view.findViewById(R.id.s_ll_1);
        s_ll_2 = view.findViewById(R.id.s_ll_2);
        s_iv_1 = view.findViewById(R.id.s_iv_1);
        s_iv_2 = view.findViewById(R.id.s_iv_2);
        s_tv_1 = view.findViewById(R.id.s_tv_1);
        s_tv_2 = view.findViewById(R.id.s_tv_2);
        dialog_btn_1 = view.findViewById(R.id.dialog_btn_1);
        dialog_btn_2 = view.findViewById(R.id.dialog_btn_2);

        dialog_close_iv.setOnClickListener(this);
        s_ll_1.setOnClickListener(this);
        s_ll_2.setOnClickListener(this);
        dialog_btn_1.setOnClickListener(this);
        dialog_btn_2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close icon and the first button both dismiss without calling the listener.
            case R.id.dialog_close_iv:
                dismiss();
                break;
            case R.id.s_ll_1:
                // A tap on the row that is already selected is ignored, so icons change only when
                // the choice really changes. The selected row gets R.drawable.danxiangxuanze and
                // the other row the _con_n variant.
                if (!isSelect1) {
                    isSelect1 = true;
                    isSelect2 = false;
                    s_iv_1.setImageDrawable(context.getResources().getDrawable(R.drawable.danxiangxuanze));
                    s_iv_2.setImageDrawable(context.getResources().getDrawable(R.drawable.danxiangxuanze_con_n));
                }
                break;
            case R.id.s_ll_2:
                if (!isSelect2) {
                    isSelect2 = true;
                    isSelect1 = false;
                    s_iv_1.setImageDrawable(context.getResources().getDrawable(R.drawable.danxiangxuanze_con_n));
                    s_iv_2.setImageDrawable(context.getResources().getDrawable(R.drawable.danxiangxuanze));
                }
                break;
            case R.id.dialog_btn_1:
                dismiss();
                break;
            case R.id.dialog_btn_2:
                if (listener != null) {
                    // The listener is told before dismiss(), so its code runs while the dialog is
                    // still showing.
                    listener.onDialogClick(isSelect1 ? 1 : 2);
                }
                dismiss();
                break;
        }
    }
}
