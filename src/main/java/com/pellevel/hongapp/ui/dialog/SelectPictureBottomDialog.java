/*
 * A bottom sheet that gets one picture. Choice 2 opens the album picker with type as its request
 * code. Choice 1 checks camera permission and asks for it if needed, and takePhoto then sends the
 * camera a new file to write into. The photo field links takePhoto to onActivityResult, which
 * turns either result into a Uri, closes the sheet and passes the Uri on.
 */
package com.pellevel.hongapp.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * Offers 拍照 / 从相册选择 / 取消, and hands the listener the picture's Uri in a form that
 * SurnameTask.uploadImage reads: the album's MediaStore Uri, or the file:// Uri of the photo taken
 * into the app's external files folder.
 */
public class SelectPictureBottomDialog extends BaseBottomDialog {
    /**
     * These request codes must differ from type: if type equalled REQUEST_CAMERA, an album result
     * would take the camera branch, which is tested first.
     */
    private static final int REQUEST_CAMERA = 0x1771;
    private static final int REQUEST_CAMERA_PERMISSION = 0x1773;

    /**
     * Private and set only by Builder.build, so a dialog made with new reports nothing.
     */
    private OnSelectPictureListener listener;
    /**
     * Set by a caller to tell its pictures apart; the album request goes out with it as its
     * request code.
     */
    private int type = 0x1770;
    /**
     * Held only in memory and not saved to a Bundle; it names the file the camera was told to
     * write.
     */
    private File photo;

    public void setType(int type) {
        this.type = type;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return choices(inflater, container, "拍照", "从相册选择");
    }

    @Override
    protected void onChoice(int choice) {
        // Choice 1 (拍照) reaches the else branches. It takes the photo at once when permission is
        // granted; otherwise the photo is taken from onRequestPermissionsResult.
        if (choice == 2) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), type);
        } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    private void takePhoto() {
        // An app-specific folder on external storage; mkdirs does nothing when the folder already
        // exists.
        File dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The millisecond timestamp gives each shot its own file name.
        photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        // The camera writes straight into the file, so its file:// Uri leaves the app: allowed
        // for this one start only.
        StrictMode.VmPolicy policy = StrictMode.getVmPolicy();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } finally {
            // Restored in finally, so the relaxed policy does not outlast this one start, even if
            // startActivityForResult throws.
            StrictMode.setVmPolicy(policy);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read because only CAMERA was asked for. A denial does nothing,
        // and the sheet stays open.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CAMERA) {
            // Because EXTRA_OUTPUT was given, the camera's result carries no Uri, so the Uri is
            // rebuilt from the file named in takePhoto.
            uri = Uri.fromFile(photo);
        } else if (resultCode == Activity.RESULT_OK && requestCode == type && data != null) {
            uri = data.getData();
        }
        // Closes on every result, cancels included, before the listener runs. It allows state loss
        // because a result can arrive after the host has saved its state.
        dismissAllowingStateLoss();
        if (uri != null && listener != null) {
            listener.onSelectPicture(uri);
        }
    }

    public interface OnSelectPictureListener {
        void onSelectPicture(Uri uri);
    }

    public static class Builder {
        private OnSelectPictureListener listener;

        public Builder() {
        }

        public Builder setOnSelectPictureListener(OnSelectPictureListener listener) {
            this.listener = listener;
            return this;
        }

        public SelectPictureBottomDialog build() {
            // Each build makes a fresh dialog carrying the listener set on the builder.
            SelectPictureBottomDialog dialog = new SelectPictureBottomDialog();
            dialog.listener = listener;
            return dialog;
        }
    }
}
