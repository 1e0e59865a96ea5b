/* Stand-in for Tencent GDT's GDTTracker (ad conversion tracking; outside SDK, not served by any registry): only logs what it is given, under the tag "GDT". */
package com.qq.e.track;

import android.content.Context;
import android.util.Log;

public final class GDTTracker {
    private static final String TAG = "GDT";

    private GDTTracker() {
    }

    public static void init(Context context, String channel) {
        Log.i(TAG, "GDTTracker.init " + channel);
    }

    public static void activateApp(Context context) {
        Log.i(TAG, "GDTTracker.activateApp");
    }

    public static void onSessionStart(Context context) {
        Log.i(TAG, "GDTTracker.onSessionStart");
    }

    public static void onSessionEnd(Context context) {
        Log.i(TAG, "GDTTracker.onSessionEnd");
    }
}
