/*
 * Stand-in for Tencent MTA stats (com.tencent.wxop.stat): an analytics service that is not
 * available here; nothing is sent.
 */
package com.tencent.wxop.stat;

import android.content.Context;

/** Takes events and sends nothing. */
public class StatService {

    public static void trackCustomEvent(Context context, String event, String... args) {
    }
}
