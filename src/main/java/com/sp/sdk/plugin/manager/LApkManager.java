package com.sp.sdk.plugin.manager;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import dalvik.system.DexClassLoader;

/**
 * Keeps one DexClassLoader per plug-in file.
 */
public class LApkManager {

    private static final String TAG = "LApkManager";

    private static final Map<String, DexClassLoader> loaders = new HashMap<>();

    /**
     * The class loader of the plug-in at apkPath, created on first use with the app's class
     * loader as parent.
     */
    public static synchronized ClassLoader loadApk(Context context, String apkPath) {
        DexClassLoader loader = loaders.get(apkPath);
        if (loader == null) {
            File optimizedDir = context.getDir("dex", Context.MODE_PRIVATE);
            loader = new DexClassLoader(apkPath, optimizedDir.getAbsolutePath(), null, context.getClassLoader());
            loaders.put(apkPath, loader);
            Log.i(TAG, "plugin loaded: " + apkPath);
        }
        return loader;
    }

    /**
     * Forgets every loader, so the next bind loads the (updated) file again.
     */
    public static synchronized void clearApk() {
        loaders.clear();
    }
}
