/*
 * Centered dialog listing ten birth-order labels as rows it builds itself. Tapping a row sets that
 * row's icon, passes the row's 1-based rank and label to the constructor's listener, and closes
 * the dialog. It shares its content layout with the relationship dialog but sets no title, so the
 * layout's own title text shows. The window is resized in show(), and the close icon dismisses
 * without a report.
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

public class SurnameCreateJiaZuPaiHangDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View view;
    private ImageView dialog_close_iv;
    /**
     * When null, row taps do nothing, including dismiss, because the whole handler is gated on it.
     */
    private OnDialogClickListener listener;
    private LinearLayout paihang_ll;
    /**
     * Ranks in order, so list position plus one equals the numeric rank reported.
     */
    private List<String> paihangValue=new ArrayList<>();

    public SurnameCreateJiaZuPaiHangDialog(Context context, OnDialogClickListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.CENTER;
        // 80% of screen width: a 720 px screen gives 720 * 4 / 5 = 576 px.
        p.width = (ComUtil.getScreenWidth(context) * 4 / 5);//屏幕的80%
        // Taller than the relationship dialog (560 dp against 380 dp) to fit ten rows instead of
        // six.
        p.height = ComUtil.dpToPx(getContext(),560);
        p.alpha = 8.0f;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(p);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(context, R.layout.dialog_jiazu_paihang, null);
        setContentView(view);
        dialog_close_iv=view.findViewById(R.id.dialog_close_iv);
        dialog_close_iv.setOnClickListener(this);
        paihang_ll = view.findViewById(R.id.paihang_ll);

       // Rows are created only when the container exists. The list and views are cleared first so
       // a second onCreate does not append duplicates.
       if(paihang_ll!=null){
           paihangValue.clear();
           paihang_ll.removeAllViews();
           paihangValue.add("老大");
           paihangValue.add("老二");
           paihangValue.add("老三");
           paihangValue.add("老四");
           paihangValue.add("老五");
           paihangValue.add("老六");
           paihangValue.add("老七");
           paihangValue.add("老八");
           paihangValue.add("老九");
           paihangValue.add("老十");
           for (int i=0;i<paihangValue.size();i++){
               final String s=paihangValue.get(i);
               final View item_view = LayoutInflater.from(context).inflate(
                       R.layout.dialog_paihang_item, null);
               final ImageView s_iv_1=item_view.findViewById(R.id.s_iv_1);
               TextView s_tv_2=item_view.findViewById(R.id.s_tv_2);
               s_tv_2.setText(s);
               // Final copy of the index so the click listener can capture it.
               final int finalI = i;
               item_view.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       if (listener != null) {
                           s_iv_1.setImageDrawable(context.getResources().getDrawable(R.drawable.danxiangxuanze));
                           // Sends a 1-based rank: the fifth row (index 4) reports 5 with its
                           // label.
                           listener.onDialogPaiHangClick(finalI+1,s);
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
        // Only the close icon uses this handler. Every other click goes to a row's own listener.
        switch (view.getId()) {
            case R.id.dialog_close_iv:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnDialogClickListener {

        /**
         * type runs from 1 to 10 in row order, and msg is the tapped row's label.
         */
        void onDialogPaiHangClick(int type,String msg);

    }


}
