/*
 * Defines a single callback that receives an init code and message.
 */
package com.sp.sdk.core.callback;

public interface SPInitCallback {
    void onResult(int code, String msg);
}
