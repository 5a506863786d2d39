/*
 * Centered dialog listing six relationship labels as rows it builds itself. Tapping a row sets
 * that row's icon, passes the row's 1-based position and label to the constructor's listener, and
 * closes the dialog. The window size and transparency are applied in show() after super.show().
 * The close icon dismisses without reporting anything.
 */
package com.pellevel.hongapp.customizedialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.utils.ComUtil;

import java.util.ArrayList;
import java.util.List;

public class SurnameCreateJiaZuGuanxiDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View view;
    private TextView dialog_tv_title;
    private ImageView dialog_close_iv;
    /**
     * Given at construction. When it is null, row taps do nothing at all, not even dismiss.
     */
    private OnDialogClickListener listener;
    private LinearLayout paihang_ll;
    /**
     * Labels in display order. A label's index plus one is the type passed to the listener.
     */
    private List<String> guanxiValue=new ArrayList<>();

    public SurnameCreateJiaZuGuanxiDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void show() {
        // On first call super.show() runs onCreate, so the content exists before the window
        // attributes below are replaced.
        super.show();
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.CENTER;
        // Four fifths of the screen width in pixels. On a 1080 px screen, 1080 * 4 / 5 = 864.
        // Multiplying first keeps integer division from losing precision.
        p.width = (ComUtil.getScreenWidth(context) * 4 / 5);//屏幕的80%
        // Fixed height of 380 dp, converted to pixels for the device density.
        p.height = ComUtil.dpToPx(getContext(),380);
        p.alpha = 8.0f;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(p);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(context, R.layout.dialog_jiazu_paihang, null);
        setContentView(view);
        dialog_tv_title=view.findViewById(R.id.dialog_tv_title);
        dialog_close_iv=view.findViewById(R.id.dialog_close_iv);
        dialog_close_iv.setOnClickListener(this);
        paihang_ll = view.findViewById(R.id.paihang_ll);
        dialog_tv_title.setText("请选择关系");

        // Rows are built only if the layout has this container. Clearing both the list and the
        // views first keeps a repeated onCreate from doubling the rows.
        if(paihang_ll!=null){
            guanxiValue.clear();
            paihang_ll.removeAllViews();
            guanxiValue.add("父亲");
            guanxiValue.add("母亲");
            guanxiValue.add("子女");
            guanxiValue.add("配偶");
            guanxiValue.add("兄弟");
            guanxiValue.add("姐妹");
            for (int i=0;i<guanxiValue.size();i++){
                final String s=guanxiValue.get(i);
                final View item_view = LayoutInflater.from(context).inflate(
                        R.layout.dialog_paihang_item, null);
                final ImageView s_iv_1=item_view.findViewById(R.id.s_iv_1);
                TextView s_tv_2=item_view.findViewById(R.id.s_tv_2);
                s_tv_2.setText(s);
                // Final copy so the anonymous click listener can capture the loop index.
                final int finalI = i;
                item_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The icon change, the callback and the dismiss all sit inside this check,
                        // so with no listener a row ignores taps.
                        if (listener != null) {
                            s_iv_1.setImageDrawable(context.getResources().getDrawable(R.drawable.danxiangxuanze));
                            // The type is 1-based. Tapping the third row (index 2) sends 3 and its
                            // label.
                            listener.onDialogGuanxiClick(finalI+1,s);
                            dismiss();
                        }
                    }
                });
                paihang_ll.addView(item_view);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the close icon is registered with this handler. Rows have their own listeners, so
        // other ids reach default.
        switch (view.getId()) {
            case R.id.dialog_close_iv:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnDialogClickListener {
        void onDialogGuanxiClick(int type,String msg);
    }


}
