package com.sp.sdk.utils;

public class StringManagerUtils {

    /**
     * Whether the string is null or empty once trimmed.
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }
}
