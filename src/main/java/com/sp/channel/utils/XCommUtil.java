/*
 * Groups stateless helpers that need only a Context or their arguments. getAssetPropConfig loads
 * an assets properties file. getUrlWithParams appends every OkHttpParams entry to a URL through
 * encode. The remaining methods read orientation, pixel size and density, either from the
 * Context's resources or from the WindowManager's default display.
 */
package com.sp.channel.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.sp.channel.http.OkHttpParams;
import com.sp.sdk.utils.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Properties;

public class XCommUtil {

    private static final String TAG = "XCommUtil";

    /**
     * Reads a properties file from the assets. Callers take it as Map&lt;String, String&gt; or as
     * Properties: both are the same Properties object.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Map<?, ?>> T getAssetPropConfig(Context context, String fileName) {
        // On a missing file or a read error the failure is only logged, and the method returns
        // this empty or partly loaded object, never null.
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            properties.load(in);
        } catch (IOException e) {
            Log.e(TAG, "read " + fileName + " failed", e);
        } finally {
            IOUtils.closeCloseable(in);
        }
        // Properties implements Map, so the cast holds for any Map type the caller assigns it to.
        return (T) properties;
    }

    public static String getUrlWithParams(String url, OkHttpParams params) {
        StringBuilder sb = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
            sb.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            separator = '&';
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            // A null key or value becomes an empty string, so it is written as "k=" rather than
            // "k=null".
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not reached
            // in practice.
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return Configuration.ORIENTATION_PORTRAIT or Configuration.ORIENTATION_LANDSCAPE
     */
    public static int getScreenDirection(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWidthMetrics(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getHeightMetrics(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        // A fresh metrics object is filled from the default display, not from the resources used
        // by getScreenWidth and getScreenHeight.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest for positive input, so 10 dp at density
        // 2.75 gives 28. Negative input truncates toward zero instead: -1 dp at density 1.0 gives
        // 0.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
