/*
 * Returns true only when there is an active network, its type is Wi-Fi and it is connected. It
 * returns false for no network, a mobile network, or Wi-Fi that is still connecting.
 */
package com.sp.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HttpUtils {

    /**
     * Whether the active network is a connected Wi-Fi network.
     */
    public static boolean isWifiEnable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }
}
