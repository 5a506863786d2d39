package com.pellevel.hongapp.customizedialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pellevel.hongapp.ui.dialog.BaseBottomDialog;

/**
 * Offers where to share: 1 = 微信, 2 = QQ. Cancel closes without calling the listener.
 */
public class ShareBottomDialog extends BaseBottomDialog {

    private OnSelectPictureListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return choices(inflater, container, "微信", "QQ");
    }

    @Override
    protected void onChoice(int type) {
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
