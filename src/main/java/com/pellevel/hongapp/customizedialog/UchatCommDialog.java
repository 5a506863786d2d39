/*
 * Asks the user to accept agreement terms before going on, and passes a caller-supplied id back on
 * acceptance. Callers use show(title, msg, id), which shows the dialog, fills the title and
 * message views, sizes the window and makes it non-cancelable. A row toggles a checkbox flag and
 * its image. The positive button reports (true, id) only while that flag is set and otherwise
 * shows a toast. Two link views open an in-app web page through toWeb.
 */
package com.pellevel.hongapp.customizedialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.ui.activity.MWebViewActivity;
import com.pellevel.hongapp.utils.ComUtil;
import com.pellevel.hongapp.utils.ToastUtils;

/**
 * 用户协议弹窗
 */
public class UchatCommDialog extends Dialog implements View.OnClickListener {

    private View view;
    private Context context;
    private ImageView check_img;

    /**
     * Stored by show(title, msg, id) and handed back unchanged to the listener.
     */
    private String id;
    /**
     * Starts unchecked, and only the row tap changes it. Its value is kept when the same instance
     * is shown again.
     */
    private boolean isCkeck = false;

    private OnDialogClickListener listener;

    public UchatCommDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.listener = listener;
    }

    public interface OnDialogClickListener {
        void onDialogClick(boolean isAuto, String id);
    }

    @Override
    public void show() {
        super.show();
    }

    public void show(String title, String msg, String id) {
        // This call must come first: the base show runs onCreate on first use, which sets the
        // content view that the following lookups rely on.
        show();
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_msg)).setText(msg);
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        //位置
        params.gravity = Gravity.CENTER;
        //获得宽高
        params.width = ComUtil.getScreenWidth(context) * 4 / 5;
        // Fixed at 258 dp converted to pixels. Width follows the four-fifths-of-screen rule, so a
        // 1080 px screen gives 864 px.
        params.height = ComUtil.dpToPx(getContext(), 258);
        params.alpha = 8f;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(params);

        this.id = id;
        // Back presses and outside taps no longer close the dialog. Within this class's handlers,
        // only the positive button with the box ticked reaches dismiss().
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(context, R.layout.dialog_comm_uchat, null);
        setContentView(view);

        check_img = view.findViewById(R.id.check_img);

        view.findViewById(R.id.dialog_btn_positive).setOnClickListener(this);
        view.findViewById(R.id.dialog_2).setOnClickListener(this);
        view.findViewById(R.id.dialog_3).setOnClickListener(this);
        view.findViewById(R.id.dialog_ll).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_btn_positive:
                // With no listener the tap does nothing at all, not even the toast.
                if (listener != null) {
                    if (isCkeck) {
                        listener.onDialogClick(true, id);
                        dismiss();
                    } else {
                        ToastUtils.showToast("请详细阅读并同意用户协议和隐私协议");
                    }
                }
                break;
            case R.id.dialog_2:
                toWeb("用户协议", "https://app.example/reg.html");
                break;
            case R.id.dialog_3:
                toWeb("隐私协议", "https://app.example/secret.html");
                break;
            case R.id.dialog_ll:
                // Each tap flips the flag and swaps the image between the _con_n and _con_p
                // drawables to match.
                if (isCkeck) {
                    isCkeck = false;
                    check_img.setImageDrawable(context.getResources().getDrawable(R.drawable.bw_danxiangxuanze_con_n));
                } else {
                    isCkeck = true;
                    check_img.setImageDrawable(context.getResources().getDrawable(R.drawable.bw_danxiangxuanze_con_p));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts the web activity from the dialog's context, with the page title and address passed as
     * the "title" and "url" extras. The dialog is not dismissed.
     */
    private void toWeb(String title, String url) {
        Intent intent = new Intent(context, MWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
