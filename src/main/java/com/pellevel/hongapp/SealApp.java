/*
 * Serves as the process-wide Application object: onCreate stores a static instance, starts
 * analytics and the ad SDK, initializes the contact manager and logger, then registers activity
 * lifecycle callbacks. Those callbacks keep shared state on whether MainActivity exists, whether
 * an activity is resumed, and the simple name of the last resumed activity. Other code can queue
 * an Intent with setOnAppForegroundStartIntent. It is started from the next activity resumed while
 * MainActivity exists and the app was in the background, then cleared.
 */
package com.pellevel.hongapp;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.pellevel.hongapp.contact.PhoneContactManager;
import com.pellevel.hongapp.ui.activity.MainActivity;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.tencent.wxop.stat.StatService;

import java.util.List;

public class SealApp extends MultiDexApplication{

    /**
     * Set in onCreate, so getApplication returns null before the Application has been created.
     */
    private static SealApp appInstance;

    /**
     * True from an activity's resume until the activity recorded as last visible pauses; it gates
     * the queued intent.
     */
    private boolean isAppInForeground;

    /**
     * Set when a MainActivity is created and cleared when one is destroyed.
     */
    private boolean isMainActivityCreated;

    /**
     * Cleared right after it is started, so a queued intent fires at most once.
     */
    private Intent nextOnForegroundIntent;

    /**
     * Holds the simple class name, so two activities with equal simple names in different packages
     * compare as the same.
     */
    private String lastVisibleActivityName;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the setup below, so getApplication already works while that setup runs.
        appInstance = this;

        StatService.trackCustomEvent(this, "onCreate", "YOUR_STAT_APP_KEY");

        GDTADManager.getInstance().initWith(this, "YOUR_GDT_APP_ID");
        GlobalSetting.setChannel(999);
        GlobalSetting.setEnableMediationTool(true);
        //初始化广点通adsdk
        config(this);
        PhoneContactManager.getInstance().init(this);
        PrettyFormatStrategy prettyFormatStrategy = PrettyFormatStrategy.newBuilder()
                .tag(getString(R.string.app_name))
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(prettyFormatStrategy));

        observeAppInBackground();
    }

    /**
     * Runs the ad SDK setup again with channel 1. It then scans the manifest's activities for
     * those whose meta-data holds all three keys id, content and action, logs each name, and loads
     * its class by name, ignoring any class that cannot be found.
     */
    void config(Context context) {
        try {

            GDTADManager.getInstance().initWith(context, "YOUR_GDT_APP_ID");
            GlobalSetting.setChannel(1);
            GlobalSetting.setEnableMediationTool(true);
            String packageName = context.getPackageName();
            // GET_META_DATA fills activityInfo.metaData and GET_ACTIVITIES fills the activities
            // array; without both flags the scan sees nothing.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA | PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activityInfos = packageInfo.activities;
            // activities is null when the package declares no activities.
            if (activityInfos == null) {
                return;
            }
            // Look for activities that carry id/content/action meta-data
            for (ActivityInfo activityInfo : activityInfos) {
                Bundle metaData = activityInfo.metaData;
                if (metaData == null) {
                    continue;
                }
                if (!metaData.containsKey("id") || !metaData.containsKey("content") || !metaData.containsKey("action")) {
                    continue;
                }
                Log.e("gdt", activityInfo.name);
                try {
                    // Class.forName also initializes the class, running its static initializers.
                    Class.forName(activityInfo.name);

                } catch (ClassNotFoundException ignored) {

                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The error is printed and the rest of the scan is skipped.
            e.printStackTrace();

        }
    }

    /**
     * Matches this process's pid against the running app processes and returns that entry's name,
     * or null for a null context or no match.
     */
    private String getProcessName(Context context) {
        if (context == null)
            return null;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == android.os.Process.myPid()) {
                return info.processName;
            }
        }

        return null;
    }

    public static SealApp getApplication() {
        return appInstance;
    }

    private void observeAppInBackground() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                if (activity instanceof MainActivity) {
                    isMainActivityCreated = true;
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // isAppInForeground is tested before it is set true below, so the intent fires
                // only on a move from background to foreground. For example, the user leaves from
                // MainActivity, an intent is queued, and the user returns: resume sees false,
                // starts the intent and clears it.
                if (isMainActivityCreated && !isAppInForeground && nextOnForegroundIntent != null) {
                    activity.startActivity(nextOnForegroundIntent);
                    nextOnForegroundIntent = null;
                }
                lastVisibleActivityName = activity.getClass().getSimpleName();
                isAppInForeground = true;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Example: A resumes, then B is launched. A pauses, its name matches, and the flag
                // goes false until B resumes and sets it true again.
                if (activity.getClass().getSimpleName().equals(lastVisibleActivityName)) {
                    isAppInForeground = false;

                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // While this stays false, a queued intent waits until a MainActivity is created
                // again.
                if (activity instanceof MainActivity) {
                    isMainActivityCreated = false;
                }
            }
        });
    }

    public boolean isAppInForeground() {
        return isAppInForeground;
    }

    public String getLastVisibleActivityName() {
        return lastVisibleActivityName;
    }

    /**
     * Replaces any intent already queued, and passing null cancels it.
     */
    public void setOnAppForegroundStartIntent(Intent intent) {
        nextOnForegroundIntent = intent;
    }

    public Intent getLastOnAppForegroundStartIntent() {
        return nextOnForegroundIntent;
    }

    public boolean isMainActivityCreated() {
        return isMainActivityCreated;
    }
}
