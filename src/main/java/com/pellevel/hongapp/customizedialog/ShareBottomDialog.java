/*
 * Reuses SelectBottomDialog's choice handling with other labels; only the view and the builder's
 * product change.
 */
package com.pellevel.hongapp.customizedialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Offers where to share: 1 = 微信, 2 = QQ, reported as SelectBottomDialog reports its choices.
 */
public class ShareBottomDialog extends SelectBottomDialog {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return choices(inflater, container, "微信", "QQ");
    }

    public static class Builder extends SelectBottomDialog.Builder {
        @Override
        public ShareBottomDialog build() {
            // Going through the inherited with() hands the new dialog the listener set on this
            // builder; without it the share choices would reach no listener.
            return with(new ShareBottomDialog());
        }
    }
}
