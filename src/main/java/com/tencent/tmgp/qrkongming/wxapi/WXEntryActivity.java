/*
 * Handles SendAuth results on top of the YSDK entry activity and relays them within the app as
 * tencent_sdk broadcasts. onCreate loads the app id and secret from asset config. onResp finishes
 * on denial or cancel, broadcasts the code on success, then always hands the response to the
 * superclass. getAccessToken separately sends a code to the server in exchange for a username.
 */
package com.tencent.tmgp.qrkongming.wxapi;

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

  private String appid;
  private String secret;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Loads plugin_config.properties from the app's assets into ConfigParams, from which the two
    // values below are taken.
    ConfigParams configParams = new ConfigParams(XCommUtil.getAssetPropConfig(WXEntryActivity.this, "plugin_config.properties"));

    //初始化wx配置参数
    appid = configParams.getString("WX_APP_ID");
    secret = configParams.getString("WX_APP_SECRET");
  }

  @Override
  public void onReq(BaseReq req) {
    super.onReq(req);
  }

  @Override
  public void onResp(BaseResp resp) {

    // Only denial, cancel and success have cases; any other errCode skips the switch and goes
    // straight to super.onResp.
    switch (resp.errCode) {
      case BaseResp.ErrCode.ERR_AUTH_DENIED:
        if (resp instanceof SendAuth.Resp) {

        }
        // finish() only schedules the close, so execution still reaches super.onResp below.
        finish();
        break;

      case BaseResp.ErrCode.ERR_USER_CANCEL:
        if (resp instanceof SendAuth.Resp) {

        }
        finish();
        break;
      case BaseResp.ErrCode.ERR_OK:
        if (resp instanceof SendAuth.Resp) {
          String code = ((SendAuth.Resp) resp).code;

          // Restricting the intent to this app's package means only this app's receivers for
          // action tencent_sdk get the code; this branch does not finish the activity.
          Intent intent = new Intent("tencent_sdk");
          intent.setPackage(getPackageName());
          intent.putExtra("type", "wx_login_ok");
          intent.putExtra("code", code);
          sendBroadcast(intent);

        }
        break;
    }

    super.onResp(resp);
  }

  /**
   * Sends the code with do=wechat_openid and the game id to the yyb.php endpoint; the activity
   * finishes after any reply or failure.
   */
  public void getAccessToken(String code) {
    String path = "/api/combine_sdk/login/yyb.php";
    final String url = Constant.BASE_URL + path;
    OkHttpParams okHttpParams = new OkHttpParams();
    okHttpParams.put("do", "wechat_openid");
    okHttpParams.put("game_id", SPMasterAPI.getInstance().getXGameParams().getGameId());
    okHttpParams.put("code", code);

    OkHttp.getInstance(this).get(url, okHttpParams, new OKHttpCallback() {
      @Override
      public void onSuccess(final String resultStr, Object obj) {

        // Posted to the UI thread, whichever thread delivers the callback. E.g.
        // {"status":1,"username":"a"} broadcasts username a; status 0 or no status sends nothing;
        // a non-JSON body is caught and logged.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            try {
              JSONObject jsonObject = new JSONObject(resultStr);
              int status = jsonObject.optInt("status");
              String username = jsonObject.optString("username");
              if (status == 1) {
                Intent intent = new Intent("tencent_sdk");
                intent.setPackage(WXEntryActivity.this.getPackageName());
                intent.putExtra("type", "wx_login_ok");
                intent.putExtra("username", username);
                sendBroadcast(intent);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            finish();
          }
        });
      }

      @Override
      public void onFailure(Exception e) {
        // A failed request closes the activity without any broadcast.
        finish();
      }
    });

  }

}
