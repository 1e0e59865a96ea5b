/*
 * Relies entirely on the inherited YSDK entry activity, adding no behavior.
 */
package com.tencent.tmgp.sp.ysjx.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WXEntryActivity extends YSDKWXEntryActivity {

}
