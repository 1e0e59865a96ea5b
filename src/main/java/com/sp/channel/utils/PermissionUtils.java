package com.sp.channel.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * Asks for the permission when it is not granted yet.
     */
    public static void cheackPermissionAndRequest(Activity activity, String permission, int requestCode) {
        cheackMorePermissionAndRequest(activity, new String[]{permission}, requestCode);
    }

    /**
     * Asks at once for those of the permissions that are not granted yet.
     */
    public static void cheackMorePermissionAndRequest(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }
}
