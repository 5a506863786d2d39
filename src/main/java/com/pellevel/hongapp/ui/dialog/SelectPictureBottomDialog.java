package com.pellevel.hongapp.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Offers 拍照 / 从相册选择 / 取消. The chosen picture is copied (or taken) into a file under the
 * app's external files folder, and the listener gets that file's file:// Uri, the form
 * SurnameTask.uploadImage reads.
 */
public class SelectPictureBottomDialog extends BaseBottomDialog {
    private static final int REQUEST_ALBUM = 0x1770;
    private static final int REQUEST_CAMERA = 0x1771;
    private static final int REQUEST_CAMERA_PERMISSION = 0x1773;
    private static final String KEY_PHOTO_PATH = "photo_path";

    private OnSelectPictureListener listener;
    /**
     * Set by a caller to tell its pictures apart; the album request goes out with it as its
     * request code.
     */
    private int type = REQUEST_ALBUM;
    private String photoPath;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(KEY_PHOTO_PATH);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PHOTO_PATH, photoPath);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return choices(inflater, container, "拍照", "从相册选择");
    }

    @Override
    protected void onChoice(int choice) {
        if (choice == 2) {
            pickFromAlbum();
        } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            takePhoto();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        }
    }

    private void pickFromAlbum() {
        Context context = requireContext();
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtils.showToast("没有可以选择图片的应用");
            return;
        }
        startActivityForResult(intent, type);
    }

    private void takePhoto() {
        Context context = requireContext();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtils.showToast("没有可以拍照的应用");
            return;
        }
        File file = newPictureFile(context);
        photoPath = file.getAbsolutePath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // The camera writes straight into the file, so its file:// Uri leaves the app: allowed
        // for this one start only.
        StrictMode.VmPolicy policy = StrictMode.getVmPolicy();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } finally {
            StrictMode.setVmPolicy(policy);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                ToastUtils.showToast("没有相机权限，无法拍照");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != type && requestCode != REQUEST_CAMERA) {
            return;
        }
        Uri uri = null;
        if (resultCode == Activity.RESULT_OK && getContext() != null) {
            if (requestCode == REQUEST_CAMERA) {
                uri = cameraResult(data);
            } else if (data != null && data.getData() != null) {
                uri = albumResult(data.getData());
            }
        }
        dismissAllowingStateLoss();
        if (uri != null && listener != null) {
            listener.onSelectPicture(uri);
        }
    }

    private Uri cameraResult(Intent data) {
        if (photoPath != null) {
            File file = new File(photoPath);
            if (file.length() > 0) {
                return Uri.fromFile(file);
            }
        }
        // Some cameras ignore the output file and hand back a small bitmap only.
        if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            File file = newPictureFile(getContext());
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                return Uri.fromFile(file);
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Copies the chosen picture into the app's own folder, so the Uri handed on is a readable
     * file whatever app supplied it. A file:// Uri is handed on as it is; when the copy fails,
     * the original Uri is.
     */
    private Uri albumResult(Uri source) {
        if ("file".equals(source.getScheme())) {
            return source;
        }
        File file = newPictureFile(getContext());
        try (InputStream in = getContext().getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return source;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return Uri.fromFile(file);
        } catch (IOException | SecurityException e) {
            file.delete();
            return source;
        }
    }

    private static File newPictureFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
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
            SelectPictureBottomDialog dialog = new SelectPictureBottomDialog();
            dialog.listener = listener;
            return dialog;
        }
    }
}
