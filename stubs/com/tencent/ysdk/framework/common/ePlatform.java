/* Stand-in for Tencent YSDK's ePlatform (outside SDK, not served by any registry): the sign-in platforms, each with its platform number (1 = QQ, 2 = WX) as found in UserLoginRet.platform. */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    QQ(1),
    WX(2);

    private final int value;

    ePlatform(int value) {
        this.value = value;
    }

    /** The platform number that UserLoginRet.platform carries for this platform. */
    public int val() {
        return value;
    }
}
