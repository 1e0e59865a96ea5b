/* Stand-in for the old WeChat SDK's BaseReq that YSDK bundles (outside SDK, not served by any registry): a request from WeChat. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
