/*
 * Finds the name of the running process by matching its pid against the running app processes.
 * Also keeps a static list of Activity objects that callers add and remove themselves.
 */
package com.sp.channel.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class XDevicesUtil {

    /**
     * The SDK's own screens that are open.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static String getAppProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        // Reached when the system returns no list or no entry has this pid, so callers must handle
        // null.
        return null;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        // Removes only the first matching entry, so an activity added twice stays listed once.
        activities.remove(activity);
    }
}
