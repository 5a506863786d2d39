package com.pellevel.hongapp.customizedialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.ui.dialog.BaseBottomDialog;

/**
 * Offers what to do with a member of the family tree: 1 = 添加成员, 2 = 查看资料. Cancel closes
 * without calling the listener.
 */
public class SelectBottomDialog extends BaseBottomDialog {
    public static final int TYPE_ADD_MEMBER = 1;
    public static final int TYPE_MEMBER_INFO = 2;

    private OnSelectPictureListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.core_dialog_select, container, false);
        view.findViewById(R.id.core_select_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(TYPE_ADD_MEMBER);
            }
        });
        view.findViewById(R.id.core_select_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(TYPE_MEMBER_INFO);
            }
        });
        view.findViewById(R.id.core_select_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    private void select(int type) {
        dismiss();
        if (listener != null) {
            listener.onSelectPicture(type);
        }
    }

    public interface OnSelectPictureListener {
        void onSelectPicture(int type);
    }

    public static class Builder {
        private OnSelectPictureListener listener;

        public Builder() {
        }

        public Builder setOnSelectPictureListener(OnSelectPictureListener listener) {
            this.listener = listener;
            return this;
        }

        public SelectBottomDialog build() {
            SelectBottomDialog dialog = new SelectBottomDialog();
            dialog.listener = listener;
            return dialog;
        }
    }
}
