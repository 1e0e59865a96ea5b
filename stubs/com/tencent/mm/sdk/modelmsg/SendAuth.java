/* Stand-in for the old WeChat SDK's SendAuth that YSDK bundles (outside SDK, not served by any registry): WeChat's sign-in response, carrying the auth code. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Resp extends BaseResp {
        public String code;

        public Resp() {
        }
    }
}
