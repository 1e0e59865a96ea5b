/* Stand-in for Tencent YSDK's WakeupRet (outside SDK, not served by any registry): the result of a wake-up from QQ or WeChat; the project reads nothing from it. */
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
