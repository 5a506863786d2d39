/*
 * Bottom-sheet dialog with three action buttons and a cancel button. Each action button reports a
 * fixed code (1, 2 or 3) to a listener and then closes the dialog; cancel only closes it. The
 * listener is kept in a static field that Builder sets, so it must be registered before a tap and
 * is shared by every instance.
 */
package com.pellevel.hongapp.customizedialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.ui.dialog.BaseBottomDialog;

public class SelectMemberInfoDialog extends BaseBottomDialog {

    /**
     * Static, so one registration through Builder serves every dialog created afterwards, and a
     * later registration replaces it for all of them.
     */
    private static OnSelectPictureListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root takes no layout params from the container.
        View view = inflater.inflate(R.layout.dialog_select_member_info, null);
        view.findViewById(R.id.btn_take_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap still dismisses the dialog, but nothing is reported.
                if (listener != null) {
                    listener.onSelectPicture(1);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.btn_select_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectPicture(2);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.btn_select_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectPicture(3);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    public interface OnSelectPictureListener {
        /**
         * selectType is 1 for take-picture, 2 for select-info and 3 for delete.
         */
        void onSelectPicture(int selectType);
    }

    public static class Builder {

        public Builder(){
        }

        /**
         * Writes the shared static field, not the built dialog, so it may be called before or
         * after build() as long as it happens before a tap.
         */
        public void setOnSelectPictureListener(OnSelectPictureListener callBack) {
            listener = callBack;
        }

        public SelectMemberInfoDialog build() {
            return getCurrentDialog();
        }

        protected SelectMemberInfoDialog getCurrentDialog() {
            return new SelectMemberInfoDialog();
        }
    }

}
