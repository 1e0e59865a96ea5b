/* Stand-in for Tencent YSDK's UserListener (outside SDK, not served by any registry): told of sign-in results, wake-ups and relation queries. */
package com.tencent.ysdk.module.user;

public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(UserRelationRet ret);
}
