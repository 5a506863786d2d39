/*
 * Stand-in for the GDT ad SDK (com.qq.e): an ad service that is not available here; nothing is
 * shown.
 */
package com.qq.e.comm.managers;

import android.content.Context;

/** Takes the app id and does nothing more. */
public class GDTADManager {

    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /** Always false: there is no ad service to start. */
    public boolean initWith(Context context, String appId) {
        return false;
    }
}
