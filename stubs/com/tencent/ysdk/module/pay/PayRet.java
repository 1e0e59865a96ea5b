/* Stand-in for Tencent YSDK's PayRet (outside SDK, not served by any registry): the outcome of a recharge. ret 0 means the pay screen ran, and payState then says how it ended (0 paid, 1 cancelled); a non-zero ret carries the error in flag. */
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int payState;
    public int flag;
    public String msg = "";
}
