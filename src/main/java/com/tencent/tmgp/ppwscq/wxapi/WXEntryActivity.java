/*
 * Serves as the activity WeChat returns to after a login request. On creation it loads the WeChat
 * app id and secret from a properties file in assets. An authorization success becomes a broadcast
 * with the code, while a denial or cancel simply closes the screen. A separate method sends a code
 * to the login server and broadcasts the returned user name. Both broadcasts use action
 * "tencent_sdk" and are limited to this app's package.
 */
package com.tencent.tmgp.ppwscq.wxapi;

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

import java.util.Properties;

public class WXEntryActivity extends YSDKWXEntryActivity {
    /**
     * Set in onCreate from WX_APP_ID and WX_APP_SECRET, and null before then.
     */
    private String appid = null;
    private String secret = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class is initialized first, then plugin_config.properties is read from assets
        // and wrapped for lookup by key.
        super.onCreate(savedInstanceState);
        Properties properties = XCommUtil.getAssetPropConfig(this, "plugin_config.properties");
        ConfigParams configParams = new ConfigParams(properties);
        this.appid = configParams.getString("WX_APP_ID");
        this.secret = configParams.getString("WX_APP_SECRET");
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are handed to the base class as they are.
        super.onReq(req);
    }

    // Closes on denial or cancel; on success broadcasts the auth code.
    @Override
    public void onResp(BaseResp resp) {
        // Codes not listed below fall out of the switch, so nothing is closed or broadcast for
        // them here.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED /*-4*/:
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL /*-2*/:
                finish();
                break;

            case BaseResp.ErrCode.ERR_OK:
                // Only an auth response holds a code, so other success responses produce no
                // broadcast.
                if (resp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) resp).code;
                    Intent intent = new Intent("tencent_sdk");
                    intent.putExtra("type", "wx_login_ok");
                    intent.putExtra("code", code);
                    // Restricting the package keeps the broadcast inside this app.
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                }
                break;
        }
        // The base class handles every response, even ones that already called finish(), because
        // finish() only schedules the close.
        super.onResp(resp);
    }

    // Exchanges the auth code for a user name on the login server.
    public void getAccessToken(String code) {
        // The GET carries do=wechat_openid, the game id and the code, and the game id comes from
        // the master API singleton, which must already be set up.
        String url = Constant.BASE_URL + "/api/combine_sdk/login/yyb.php";
        OkHttpParams params = new OkHttpParams();
        params.put("do", "wechat_openid");
        params.put("game_id", SPMasterAPI.getInstance().getXGameParams().getGameId());
        params.put("code", code);
        OkHttp.getInstance(this).get(url, params, new OKHttpCallback() {
            @Override
            public void onSuccess(final String resultStr, Object tag) {
                // The reply is handled on the UI thread before the activity is used.
                WXEntryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject resultJson = new JSONObject(resultStr);
                            // A missing status reads as 0 via optInt:
                            // {"status":1,"username":"abc"} broadcasts abc, while {"status":0}
                            // broadcasts nothing.
                            int status = resultJson.optInt("status");
                            String userName = resultJson.optString("username");
                            if (status == 1) {
                                // This has the same action and type as the onResp broadcast, so a
                                // receiver distinguishes them by the username extra versus the
                                // code extra.
                                Intent intent = new Intent("tencent_sdk");
                                intent.putExtra("type", "wx_login_ok");
                                intent.putExtra("username", userName);
                                intent.setPackage(WXEntryActivity.this.getPackageName());
                                WXEntryActivity.this.sendBroadcast(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached after success, a non-1 status or a JSON error, so any reply ends
                        // the screen.
                        WXEntryActivity.this.finish();
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                // On a request failure the screen closes with no broadcast.
                WXEntryActivity.this.finish();
            }
        });
    }
}
