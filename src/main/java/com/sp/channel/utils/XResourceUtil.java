/*
 * Each public getter passes a name and a fixed type string, such as "layout" or "style", to one
 * shared getIdentifier lookup.
 */
package com.sp.channel.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's package, so the SDK's code carries no R class.
 */
public class XResourceUtil {

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getMipmapId(Context context, String name) {
        return getIdentifier(context, name, "mipmap");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Resolves against the Context's package and returns 0 when no resource of that name and
        // type exists, so callers should check for 0 before using the id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
