/*
 * Keeps at most one toast from this class on screen by remembering the last one shown in the
 * static sToast and cancelling it before showing a new one. The overloads only build the Toast and
 * route it through showToast.
 */
package com.pellevel.hongapp.familytree.utils;

import android.content.Context;
import android.widget.Toast;

import com.pellevel.hongapp.SealApp;

public class ToastMaster {

    private ToastMaster() { }

    private static Toast sToast;

    public static void toast(String aMsg) {
        // Uses the application context, so it can be called without an Activity.
        showToast(Toast.makeText(SealApp.getApplication(), aMsg, Toast.LENGTH_SHORT));
    }

    public static void toast(Context aContext, String aMsg) {
        showToast(Toast.makeText(aContext, aMsg, Toast.LENGTH_SHORT));
    }

    public static void toast(Context aContext, String aMsg, int aDuration) {
        showToast(Toast.makeText(aContext, aMsg, aDuration));
    }

    public static void showToast(Toast toast) {
        // Cancelling first makes rapid calls replace the visible message instead of queueing
        // behind it.
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = toast;
        sToast.show();
    }

    public static void cancelToast() {
        if (sToast != null) {
            sToast.cancel();
        }
        // After clearing, the next showToast has nothing to cancel.
        sToast = null;
    }
}
