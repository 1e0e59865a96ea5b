/* Stand-in for Tencent YSDK's PayListener (outside SDK, not served by any registry): told the outcome of YSDKApi.recharge. */
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
