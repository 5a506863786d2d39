/*
 * Stand-in for MobSDK (com.mob), the base of the ShareSDK sharing and sign-in service: there is
 * no such service here.
 */
package com.mob;

import android.content.Context;

/** Gives the app's context to the sharing stand-in. */
public class MobSDK {

    /** The running application, found through the platform since nothing calls an init here. */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
