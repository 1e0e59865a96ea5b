/*
 * Defines a single callback that receives a login's LoginResponse.
 */
package com.sp.sdk.core.callback;

import com.sp.sdk.service.LoginResponse;

public interface SPLoginCallback {
    void onResult(LoginResponse response);
}
