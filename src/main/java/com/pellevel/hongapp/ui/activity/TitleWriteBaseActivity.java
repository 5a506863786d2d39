package com.pellevel.hongapp.ui.activity;

import androidx.core.content.ContextCompat;

import com.pellevel.hongapp.R;

/**
 * A title-bar screen for forms (sign in, register, password): a white title bar with dark text
 * and a white status bar with dark icons.
 */
public class TitleWriteBaseActivity extends TitleBaseActivity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        lightTitleBar();
    }

    private void lightTitleBar() {
        getTitleBar().setColors(ContextCompat.getColor(this, R.color.white),
                ContextCompat.getColor(this, R.color.c_333333));
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white;
    }

    @Override
    protected boolean isUseBlackFontWithStatusBar() {
        return true;
    }
}
