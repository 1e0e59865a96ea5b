/* Stand-in for Tencent YSDK's YSDKWXEntryActivity (outside SDK, not served by any registry): the screen WeChat calls back into.
 * Here it only logs (tag "YSDK"); it never finishes itself, the subclasses decide when to finish. */
package com.tencent.ysdk.module.user.impl.wx;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class YSDKWXEntryActivity extends Activity {
    private static final String TAG = "YSDK";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "YSDKWXEntryActivity.onCreate");
    }

    public void onReq(BaseReq req) {
        Log.i(TAG, "YSDKWXEntryActivity.onReq " + (req == null ? "null" : req.getClass().getSimpleName()));
    }

    public void onResp(BaseResp resp) {
        if (resp == null) {
            Log.i(TAG, "YSDKWXEntryActivity.onResp null");
            return;
        }
        Log.i(TAG, "YSDKWXEntryActivity.onResp errCode=" + resp.errCode);
    }
}
