/*
 * Centered dialog with two option rows, a confirm button and a cancel button. Tapping a row swaps
 * the two selection flags and the two radio icons. Confirm reports 1 or 2 to the constructor's
 * listener and closes; cancel and the close icon only close. Option one starts selected, so
 * confirming without touching either row reports 1.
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

public class SurnameCreateJiaZuTypeDialog extends Dialog implements View.OnClickListener {
    private View view;
    private Context context;
    /**
     * s_iv_1 and s_iv_2 are the radio icons for the two rows. Their drawables mirror isSelect1 and
     * isSelect2.
     */
    private ImageView dialog_close_iv,s_iv_1,s_iv_2;
    private TextView s_tv_1,s_tv_2;
    private LinearLayout s_ll_1,s_ll_2;
    private OnDialogClickListener listener;
    private Button dialog_btn_1,dialog_btn_2;
    //第一个单选按钮有没有选中
    private boolean isSelect1=true;
    //第二个单选按钮有没有选中
    private boolean isSelect2=false;
    public SurnameCreateJiaZuTypeDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.listener=listener;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.CENTER;
        p.width = (ComUtil.getScreenWidth(context) * 4 / 5);//屏幕的80%
        // Shorter than the list dialogs, since it holds only two rows and two buttons.
        p.height = ComUtil.dpToPx(getContext(),220);
        p.alpha = 8.0f;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(p);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(context, R.layout.dialog_jiazu_type, null);
        setContentView(view);
        dialog_close_iv=view.findViewById(R.id.dialog_close_iv);
        s_ll_1=view.findViewById(R.id.s_ll_1);
        s_ll_2=view.findViewById(R.id.s_ll_2);
        s_iv_1=view.findViewById(R.id.s_iv_1);
        s_iv_2=view.findViewById(R.id.s_iv_2);
        s_tv_1=view.findViewById(R.id.s_tv_1);
        s_tv_2=view.findViewById(R.id.s_tv_2);
        dialog_btn_1=view.findViewById(R.id.dialog_btn_1);
        dialog_btn_2=view.findViewById(R.id.dialog_btn_2);

        dialog_close_iv.setOnClickListener(this);
        s_ll_1.setOnClickListener(this);
        s_ll_2.setOnClickListener(this);
        dialog_btn_1.setOnClickListener(this);
        dialog_btn_2.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // dialog_btn_2 acts as confirm and dialog_btn_1 as cancel. Only confirm reaches the
        // listener.
        switch (view.getId()) {
            case R.id.dialog_btn_2:
                if (listener != null) {
                    // Only isSelect1 is read. Each row tap sets the two flags to opposite values,
                    // so false here means row two was chosen and 2 is sent.
                    listener.onDialogClick(isSelect1?1:2);
                }
                // Dismisses even when the listener is null, so confirm always closes the dialog.
                dismiss();
                break;
            case R.id.dialog_btn_1:
                dismiss();
                break;
            case R.id.dialog_close_iv:
                dismiss();
                break;
            case R.id.s_ll_1:
                // Tapping the row that is already chosen changes nothing, so the icons are redrawn
                // only when the selection actually changes.
                if(!isSelect1){
                    isSelect1=true;
                    isSelect2=false;
                    // The chosen row gets danxiangxuanze and the other gets danxiangxuanze_con_n.
                    // The s_ll_2 branch mirrors this.
                    s_iv_1.setImageDrawable(context.getResources().getDrawable(R.drawable.danxiangxuanze));
                    s_iv_2.setImageDrawable(context.getResources().getDrawable(R.drawable.danxiangxuanze_con_n));
                }
                break;
            case R.id.s_ll_2:
                if(!isSelect2){
                    isSelect2=true;
                    isSelect1=false;
                    s_iv_1.setImageDrawable(context.getResources().getDrawable(R.drawable.danxiangxuanze_con_n));
                    s_iv_2.setImageDrawable(context.getResources().getDrawable(R.drawable.danxiangxuanze));
                }
                break;
        }
    }

    public interface OnDialogClickListener {
        /**
         * type is 1 for the first row and 2 for the second, as decided at confirm time.
         */
        void onDialogClick(int type);
    }
}
