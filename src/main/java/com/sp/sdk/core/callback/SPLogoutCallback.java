/*
 * Defines a single callback that receives a logout code and message.
 */
package com.sp.sdk.core.callback;

public interface SPLogoutCallback {
    void onResult(int resultCode, String msg);
}
