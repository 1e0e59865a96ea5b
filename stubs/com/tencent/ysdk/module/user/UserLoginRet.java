/* Stand-in for Tencent YSDK's UserLoginRet (outside SDK, not served by any registry): a sign-in result or the kept sign-in record. ret 0 / flag 0 means signed in; the tokens are kept in the public fields accessToken and payToken. */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int ret;
    public int flag;
    public String msg = "";
    public String open_id = "";
    public int platform;
    public String pf = "";
    public String pf_key = "";
    public String accessToken = "";
    public String payToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }
}
