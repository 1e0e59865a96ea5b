package com.sp.sdk.utils;

import android.content.Context;

import com.sp.channel.utils.XCommUtil;

import java.util.Map;

public class SDKManagerUtils {

    /**
     * Reads assets/fileName as properties; the same as XCommUtil.getAssetPropConfig.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
        return XCommUtil.getAssetPropConfig(context, fileName);
    }
}
