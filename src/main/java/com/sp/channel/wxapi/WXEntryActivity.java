/*
 * Activity that takes all its behaviour from the YSDK WeChat entry activity.
 */
package com.sp.channel.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WXEntryActivity extends YSDKWXEntryActivity {

}
