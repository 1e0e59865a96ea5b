package com.sp.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.sp.sdk.plugin.api.LFileTools;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Where the core plug-in is kept, and the copies that put it there.
 */
public class IOUtils {

    private static final String TAG = "IOUtils";

    /**
     * Name of the core plug-in, both in the assets and in the private folder it is copied to.
     */
    public static final String CORE_PLUGIN_NAME = "sp_core.apk";

    /**
     * Folder under the app's private files dir that holds the core plug-in.
     */
    private static final String PLUGIN_DIR = "sp_plugin";

    /**
     * Where the core plug-in is kept: files/sp_plugin/sp_core.apk.
     */
    public static String getDestPath(Context context) {
        return new File(new File(context.getFilesDir(), PLUGIN_DIR), CORE_PLUGIN_NAME).getAbsolutePath();
    }

    /**
     * The temporary file a plug-in update is downloaded to, in the app's cache dir.
     */
    public static String getTempPath(Context context) {
        return new File(context.getCacheDir(), CORE_PLUGIN_NAME + ".tmp").getAbsolutePath();
    }

    /**
     * Copies the core plug-in out of the assets to getDestPath, creating its folder.
     */
    public static void copyCore(Context context) {
        File destFile = new File(getDestPath(context));
        destFile.getParentFile().mkdirs();
        InputStream in = null;
        try {
            in = context.getAssets().open(CORE_PLUGIN_NAME);
            LFileTools.writeToFile(in, destFile);
            Log.i(TAG, "core plugin copied to " + destFile.getAbsolutePath());
        } catch (IOException e) {
            Log.e(TAG, "copy core plugin failed", e);
        } finally {
            closeCloseable(in);
        }
    }

    /**
     * Copies the downloaded file over the plug-in, creating the plug-in's folder.
     */
    public static void writeToFile(String fromPath, String toPath) throws IOException {
        File toFile = new File(toPath);
        toFile.getParentFile().mkdirs();
        LFileTools.copyFile(new File(fromPath), toFile);
    }

    public static void closeCloseable(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
