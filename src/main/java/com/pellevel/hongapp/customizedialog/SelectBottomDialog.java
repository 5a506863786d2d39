/*
 * Builds a bottom sheet with two choices and passes the chosen number to a listener set through
 * Builder. Builder.with copies that listener into a freshly made dialog, so a subclass such as
 * ShareBottomDialog reuses the same reporting by overriding only its labels and build.
 */
package com.pellevel.hongapp.customizedialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pellevel.hongapp.ui.dialog.BaseBottomDialog;

/**
 * Offers what to do with a member of the family tree: 1 = 添加成员, 2 = 查看资料. Cancel closes
 * without calling the listener.
 */
public class SelectBottomDialog extends BaseBottomDialog {

    private OnSelectPictureListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return choices(inflater, container, "添加成员", "查看资料");
    }

    @Override
    protected void onChoice(int type) {
        // Dismissing before the callback means the sheet closes even when no listener was set.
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
            return with(new SelectBottomDialog());
        }

        /**
         * Generic so a subclass builder can pass its own dialog type through and get it back
         * unchanged; the listener stays null when setOnSelectPictureListener was never called.
         */
        protected <D extends SelectBottomDialog> D with(D dialog) {
            ((SelectBottomDialog) dialog).listener = listener;
            return dialog;
        }
    }
}
