/*
 * Declares a WeChat entry activity that adds nothing to its YSDK base.
 */
package com.tencent.tmgp.ppwscq;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WXEntryActivity extends YSDKWXEntryActivity {
}
