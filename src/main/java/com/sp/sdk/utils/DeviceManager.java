/*
 * Lazy singleton that returns an identifier for the device, preferring the IMEI and falling back
 * to ANDROID_ID.
 */
package com.sp.sdk.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

public class DeviceManager {

    private static final String TAG = "DeviceManager";

    private DeviceManager() {

    }

    private static class DeviceManagerHolder {
        /**
         * Built when getInstance first loads the holder class, and JVM class initialization
         * ensures one instance across threads.
         */
        private static final DeviceManager INSTANCE = new DeviceManager();
    }

    public static DeviceManager getInstance() {
        return DeviceManagerHolder.INSTANCE;
    }

    /**
     * The phone's IMEI. Without the READ_PHONE_STATE permission (or when the phone has none)
     * falls back to ANDROID_ID, or "" when that is missing too.
     */
    public String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission this throws SecurityException; on newer Android
            // versions it also throws for ordinary apps that hold the permission.
            String imei = tm.getDeviceId();
            if (!StringManagerUtils.isNull(imei)) {
                return imei;
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no permission to read the IMEI, using ANDROID_ID");
        }
        // Reached after the exception or when the IMEI check fails.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
