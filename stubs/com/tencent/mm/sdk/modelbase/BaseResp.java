/* Stand-in for the old WeChat SDK's BaseResp that YSDK bundles (outside SDK, not served by any registry): a response from WeChat with its error code. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
