/*
 * Defines a single callback that receives the paid PayOrder.
 */
package com.sp.sdk.core.callback;

import com.sp.sdk.service.PayOrder;

public interface SPPayCallback {
    void onResult(PayOrder order);
}
