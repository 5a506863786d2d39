package com.pellevel.hongapp.ui;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.utils.ToastUtils;

/**
 * Base of every screen: the status bar (colour, dark icons or drawn under), a loading dialog and
 * toasts. Its default view-model factory makes AndroidViewModels, so that
 * ViewModelProviders.of(this) can make SurnameViewModel.
 */
public class BaseActivity extends AppCompatActivity implements HasDefaultViewModelProviderFactory {

    private Dialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication());
    }

    private void initStatusBar() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        View decorView = getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (isFullScreen()) {
            // The content is drawn under a transparent status bar.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
        } else {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, getStatusBarColor()));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isUseBlackFontWithStatusBar()) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * The status bar colour, as a colour resource id.
     */
    protected int getStatusBarColor() {
        return R.color.colorPrimary;
    }

    /**
     * True for dark status-bar icons and text, for a light status bar.
     */
    protected boolean isUseBlackFontWithStatusBar() {
        return false;
    }

    /**
     * True to draw the screen under a transparent status bar.
     */
    protected boolean isFullScreen() {
        return false;
    }

    public void showLoadingDialog(int msgResId) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.MyDialog);
            loadingDialog.setContentView(R.layout.core_dialog_loading);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        TextView msgTv = loadingDialog.findViewById(R.id.core_loading_msg);
        msgTv.setText(msgResId);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Closes the loading dialog if it shows, then always runs next (which may be null), even when
     * no dialog was showing.
     */
    public void dismissLoadingDialog(Runnable next) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (next != null) {
            next.run();
        }
    }

    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    public void showToast(int resId) {
        ToastUtils.showToast(getString(resId));
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
        super.onDestroy();
    }
}
