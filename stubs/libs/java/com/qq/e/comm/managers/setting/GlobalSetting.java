/*
 * Stand-in for the GDT ad SDK (com.qq.e): an ad service that is not available here; nothing is
 * shown.
 */
package com.qq.e.comm.managers.setting;

/** Ad settings, accepted and unused. */
public class GlobalSetting {

    public static void setChannel(int channel) {
    }

    public static void setEnableMediationTool(boolean enable) {
    }
}
