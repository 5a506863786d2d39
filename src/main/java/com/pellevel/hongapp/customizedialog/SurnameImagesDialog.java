/*
 * Centered dialog that shows one SurnameServices record. Glide loads its avatar and QR image, and
 * its name and weixinid are written into text views. Tapping the QR image closes the dialog. The
 * record is read once in onCreate, so later changes to it do not reach a dialog that is already
 * built.
 */
package com.pellevel.hongapp.customizedialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pellevel.hongapp.R;
import com.pellevel.hongapp.model.surname.SurnameServices;
import com.pellevel.hongapp.ui.widget.SelectableRoundedImageView;
import com.pellevel.hongapp.utils.ComUtil;

public class SurnameImagesDialog extends Dialog{
    private ImageView images;
    private Context context;
    private View view;
    private SurnameServices surnameServices;
    private TextView name_tv,wx_chat_no;
    private SelectableRoundedImageView a_iv;

    public SurnameImagesDialog(Context context, SurnameServices surnameServices) {
        super(context, R.style.MyDialog);
        this.context = context;
        // Only stored here. onCreate reads it when the dialog is first shown.
        this.surnameServices=surnameServices;
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.CENTER;
        // Four fifths of the screen width, for example 1440 * 4 / 5 = 1152 px.
        p.width = (ComUtil.getScreenWidth(context) * 4 / 5);//屏幕的80%
        // Fixed 450 dp height, converted to pixels for the current density.
        p.height = ComUtil.dpToPx(getContext(), 450);
        p.alpha = 8.0f;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(p);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = View.inflate(context, R.layout.dialog_surname_images, null);
        setContentView(view);
        images=view.findViewById(R.id.images);
        a_iv=view.findViewById(R.id.a_iv);
        name_tv=view.findViewById(R.id.name_tv);
        wx_chat_no=view.findViewById(R.id.wx_chat_no);
        // The QR image itself is the control that closes the dialog.
        images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // With a null record, no image load starts and the views keep the layout's contents.
        if(surnameServices!=null){
            // Glide loads asynchronously, so the avatar and QR image may appear after the dialog
            // is already visible.
            Glide.with(context).load(surnameServices.image).into(a_iv);
            Glide.with(context).load(surnameServices.qrcode).into(images);
            name_tv.setText(surnameServices.name);
            wx_chat_no.setText(surnameServices.weixinid);
        }
    }
    public interface OnDialogClickListener {
        void onDialogClick(boolean isWhat, String msg);
    }
}
