/*
 * Centered dialog that lists two music labels as rows built at creation. Tapping a row passes its
 * 1-based position and label to the constructor's listener and closes the dialog. Unlike the other
 * list dialogs, its window size is fixed in raw pixels and its row icons are hidden. The close
 * icon dismisses without reporting.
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

import java.util.ArrayList;
import java.util.List;

public class SurnameMusicDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private View view;
    private TextView dialog_tv_title;
    private ImageView dialog_close_iv;
    /**
     * When null, row taps do nothing at all, because the icon change, the callback and dismiss are
     * all gated on it.
     */
    private OnDialogClickListener listener;
    private LinearLayout paihang_ll;
    private List<String> musicValue=new ArrayList<>();

    public SurnameMusicDialog(Context context, OnDialogClickListener listener) {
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
        // Raw pixels, not dp, so the dialog's physical size depends on density. At density 3.0,
        // 660 px is 220 dp wide and 560 px is about 187 dp tall.
        p.width = 660;
        p.height = 560;
        p.alpha = 8.0f;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(p);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(context, R.layout.dialog_music, null);
        setContentView(view);
        dialog_tv_title=view.findViewById(R.id.dialog_tv_title);
        dialog_close_iv=view.findViewById(R.id.dialog_close_iv);
        dialog_close_iv.setOnClickListener(this);
        paihang_ll = view.findViewById(R.id.paihang_ll);
        dialog_tv_title.setText("音乐更换选择");

        // Rows are built only if the container exists. Clearing first keeps a repeated onCreate
        // from duplicating the two entries.
        if(paihang_ll!=null){
            musicValue.clear();
            paihang_ll.removeAllViews();
            musicValue.add("感恩的人");
            musicValue.add("久别的人");
            for (int i=0;i<musicValue.size();i++){
                final String s=musicValue.get(i);
                final View item_view = LayoutInflater.from(context).inflate(
                        R.layout.dialog_paihang_item, null);
                final ImageView s_iv_1=item_view.findViewById(R.id.s_iv_1);
                TextView s_tv_2=item_view.findViewById(R.id.s_tv_2);
                // Hidden on every row, so the image set in the click handler below never shows.
                s_iv_1.setVisibility(View.GONE);
                s_tv_2.setText(s);
                // Final copy of the index so the anonymous listener can capture it.
                final int finalI = i;
                item_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            s_iv_1.setImageDrawable(context.getResources().getDrawable(R.drawable.danxiangxuanze));
                            // The second row (index 1) sends 2 and its label.
                            listener.onDialogMusicClick(finalI+1,s);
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
        // Only the close icon is wired to this handler. Row clicks are handled per row.
        switch (view.getId()) {
            case R.id.dialog_close_iv:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * A separate interface from the relationship dialog's callback; type is 1 or 2 here.
     */
    public interface OnDialogClickListener {
        /**
         * msg is the label text exactly as added to musicValue.
         */
        void onDialogMusicClick(int type,String msg);
    }


}
