/* Stand-in for Tencent GDT's GDTAction (ad user-action reporting; outside SDK, not served by any registry): only logs what it is given, under the tag "GDT". The secret key itself is never logged. */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public final class GDTAction {
    private static final String TAG = "GDT";

    private GDTAction() {
    }

    public static void init(Context context, String actionSetId, String secretKey) {
        boolean hasKey = secretKey != null && !secretKey.isEmpty();
        Log.i(TAG, "GDTAction.init " + actionSetId + (hasKey ? " (secret key given)" : " (no secret key)"));
    }

    public static void logAction(String action) {
        Log.i(TAG, "GDTAction.logAction " + action);
    }
}
