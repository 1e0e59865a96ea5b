/*
 * Passes WeChat SDK login results on to the app as broadcasts with action "tencent_sdk", each
 * restricted by setPackage to this app's own receivers. onCreate reads the WeChat app id and
 * secret from an asset properties file. onResp branches on each response's error code, and
 * getAccessToken trades an auth code with the game server for a username.
 */
package com.tencent.tmgp.sptiantu.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.sp.channel.entity.ConfigParams;
import com.sp.channel.http.OKHttpCallback;
import com.sp.channel.http.OkHttp;
import com.sp.channel.http.OkHttpParams;
import com.sp.channel.master.Constant;
import com.sp.channel.master.SPMasterAPI;
import com.sp.channel.utils.XCommUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

import org.json.JSONObject;

public class WXEntryActivity extends YSDKWXEntryActivity {

    private String appid, secret;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigParams config = new ConfigParams(XCommUtil.getAssetPropConfig(this, "plugin_config.properties"));
        this.appid = config.getString("WX_APP_ID");
        this.secret = config.getString("WX_APP_SECRET");
    }

    @Override
    public void onReq(BaseReq baseReq) {
        super.onReq(baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Just three codes are handled here; others pass through the switch untouched, and every
        // response is still handed to super.onResp afterwards.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (baseResp instanceof SendAuth.Resp) {
                }
                // A denied login closes the activity with no broadcast; the cancel case below
                // behaves the same way.
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (baseResp instanceof SendAuth.Resp) {
                }
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // Only a SendAuth response has a code to forward; a successful response of any
                // other type broadcasts nothing and does not finish.
                if (baseResp instanceof SendAuth.Resp) {
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    String code = resp.code;
                    // This broadcast uses type wx_login_ok with an extra named code, whereas
                    // getAccessToken reuses that type with an extra named username, so receivers
                    // must look at which extra is set.
                    Intent intent = new Intent("tencent_sdk");
                    intent.putExtra("type", "wx_login_ok");
                    intent.putExtra("code", code);
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                }
                break;
        }

        super.onResp(baseResp);
    }

    /**
     * Sends a GET carrying do=wechat_openid, the current game id and the code; the activity
     * finishes whatever happens, whether the reply parses, fails to parse or the request fails.
     */
    public void getAccessToken(String code) {
        final String url = Constant.BASE_URL + "/api/combine_sdk/login/yyb.php";
        OkHttpParams params = new OkHttpParams();
        params.put("do", "wechat_openid");
        params.put("game_id", SPMasterAPI.getInstance().getXGameParams().getGameId());
        params.put("code", code);

        OkHttp.getInstance(this).get(url, params, new OKHttpCallback() {

            @Override
            public void onSuccess(final String resultStr, Object result) {
                WXEntryActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            JSONObject json = new JSONObject(resultStr);
                            // Missing keys make optInt return 0 and optString an empty string, so
                            // {"status":1,"username":"abc"} broadcasts abc, but {"status":0} or a
                            // reply lacking status broadcasts nothing.
                            int status = json.optInt("status");
                            String username = json.optString("username");
                            if (status == 1) {
                                Intent intent = new Intent("tencent_sdk");
                                intent.putExtra("type", "wx_login_ok");
                                intent.putExtra("username", username);
                                intent.setPackage(WXEntryActivity.this.getPackageName());
                                WXEntryActivity.this.sendBroadcast(intent);
                            }
                        } catch (Exception e) {
                            // A parse error is just logged; the activity is still finished below.
                            e.printStackTrace();
                        }
                        WXEntryActivity.this.finish();
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                WXEntryActivity.this.finish();
            }
        });
    }

}
