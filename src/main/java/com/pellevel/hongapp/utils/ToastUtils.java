package com.pellevel.hongapp.utils;

import android.widget.Toast;

import com.pellevel.hongapp.SealApp;

/**
 * Short toasts through the application context.
 */
public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(SealApp.getApplication(), msg, Toast.LENGTH_SHORT).show();
    }
}
