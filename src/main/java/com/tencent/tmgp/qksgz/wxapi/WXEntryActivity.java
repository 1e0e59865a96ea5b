/*
 * Acts as the landing activity for WeChat login responses. It loads the WeChat app id and secret
 * from a properties asset when created. It reacts to the response code by closing on a denial or
 * cancel, or by broadcasting the authorization code on success. A further method posts a code to
 * the login server and broadcasts the user name it returns. All of its output goes through
 * broadcasts with action "tencent_sdk" limited to this app's package.
 */
package com.tencent.tmgp.qksgz.wxapi;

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
     * Both are read in onCreate from WX_APP_ID and WX_APP_SECRET, and stay null until then.
     */
    private String appid = null;
    private String secret = null;

    @Override
    public void onCreate(Bundle bundle) {
        // Base setup comes first, then plugin_config.properties is read from assets and wrapped so
        // values can be fetched by key.
        super.onCreate(bundle);
        Properties assetPropConfig = XCommUtil.getAssetPropConfig(this, "plugin_config.properties");
        ConfigParams configParams = new ConfigParams(assetPropConfig);
        this.appid = configParams.getString("WX_APP_ID");
        this.secret = configParams.getString("WX_APP_SECRET");
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests are passed unchanged to the base class.
        super.onReq(baseReq);
    }

    // Closes on denial or cancel; on success broadcasts the auth code.
    @Override
    public void onResp(BaseResp baseResp) {
        // Any other error code leaves the switch untouched, with no close and no broadcast here.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // Only an auth response carries a code, so other successful responses broadcast
                // nothing.
                if (baseResp instanceof SendAuth.Resp) {
                    String code = ((SendAuth.Resp) baseResp).code;
                    Intent intent = new Intent("tencent_sdk");
                    intent.putExtra("type", "wx_login_ok");
                    intent.putExtra("code", code);
                    // Because the package is set, only receivers in this app get the code.
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                    break;
                }
                break;
        }
        // Every response still reaches the base class, even after finish(), since finish() only
        // schedules the close.
        super.onResp(baseResp);
    }

    // Exchanges the auth code for a user name on the login server.
    public void getAccessToken(String code) {
        // The parameters are do=wechat_openid, the game id and the code, and the game id needs the
        // master API singleton to be initialized already.
        OkHttpParams okHttpParams = new OkHttpParams();
        okHttpParams.put("do", "wechat_openid");
        okHttpParams.put("game_id", SPMasterAPI.getInstance().getXGameParams().getGameId());
        okHttpParams.put("code", code);
        // This is a GET to the combine-SDK login path under the shared base URL.
        OkHttp.getInstance(this).get(Constant.BASE_URL + "/api/combine_sdk/login/yyb.php", okHttpParams, new OKHttpCallback() {
            @Override
            public void onSuccess(final String resultStr, Object tag) {
                // The reply is moved to the UI thread before the activity is touched.
                WXEntryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject resultJson = new JSONObject(resultStr);
                            // optInt returns 0 if status is absent, so only 1 succeeds:
                            // {"status":1,"username":"abc"} sends abc, while {"status":0} sends
                            // nothing.
                            int status = resultJson.optInt("status");
                            String userName = resultJson.optString("username");
                            if (status == 1) {
                                // This shares its action and type with the onResp broadcast, so
                                // receivers tell them apart by the username or code extra.
                                Intent intent = new Intent("tencent_sdk");
                                intent.putExtra("type", "wx_login_ok");
                                intent.putExtra("username", userName);
                                intent.setPackage(WXEntryActivity.this.getPackageName());
                                WXEntryActivity.this.sendBroadcast(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This runs whether the status was 1, another value, or the JSON failed to
                        // parse, so the screen closes on every reply.
                        WXEntryActivity.this.finish();
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                // A failed request closes the screen and sends no broadcast.
                WXEntryActivity.this.finish();
            }
        });
    }
}
