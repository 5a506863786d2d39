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
 * Offers where to share: 1 = 微信, 2 = QQ. Cancel closes without calling the listener.
 */
public class ShareBottomDialog extends BaseBottomDialog {
    public static final int TYPE_WECHAT = 1;
    public static final int TYPE_QQ = 2;

    private OnSelectPictureListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.core_dialog_share, container, false);
        view.findViewById(R.id.core_share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(TYPE_WECHAT);
            }
        });
        view.findViewById(R.id.core_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(TYPE_QQ);
            }
        });
        view.findViewById(R.id.core_share_cancel).setOnClickListener(new View.OnClickListener() {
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

        public ShareBottomDialog build() {
            ShareBottomDialog dialog = new ShareBottomDialog();
            dialog.listener = listener;
            return dialog;
        }
    }
}
