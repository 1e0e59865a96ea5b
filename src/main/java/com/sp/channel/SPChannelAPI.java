/*
 * Adapts Tencent's YSDK login and recharge flow to the IChannelAPI interface that the game calls.
 * init registers a "tencent_sdk" broadcast receiver and a YSDK user listener. login either
 * broadcasts an automatic-login request, when YSDK holds a login record, or shows
 * TencentLoginDialog, whose choices come back to the same receiver to start a QQ or WeChat login.
 * A successful YSDK login goes to SPMasterAPI.splogin, and every failure goes through
 * ysdkLoginError. Payment creates an order with SPMasterAPI.spPay, charges through
 * YSDKApi.recharge, then confirms the order on the server. Each confirmation attempt is persisted
 * through DaoUtil so that setGameData can post it again later; init stores the configuration and
 * receiver, so it is expected to run first.
 */
package com.sp.channel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.qq.e.track.GDTTracker;
import com.qq.gdt.action.GDTAction;
import com.sp.channel.activity.PayErrorDialog;
import com.sp.channel.callback.ChExitListener;
import com.sp.channel.callback.ChInitCallback;
import com.sp.channel.callback.ChLoginCallback;
import com.sp.channel.callback.ChLogoutCallback;
import com.sp.channel.callback.ChPayCallback;
import com.sp.channel.callback.IChannelAPI;
import com.sp.channel.entity.CPParams;
import com.sp.channel.entity.ConfigParams;
import com.sp.channel.entity.RequestPayInfo;
import com.sp.channel.entity.XGameData;
import com.sp.channel.entity.XLoginResponse;
import com.sp.channel.entity.XPayOrder;
import com.sp.channel.http.OKHttpCallback;
import com.sp.channel.http.OkHttp;
import com.sp.channel.http.OkHttpParams;
import com.sp.channel.master.Constant;
import com.sp.channel.master.SPMasterAPI;
import com.sp.channel.utils.DaoUtil;
import com.sp.channel.utils.PermissionUtils;
import com.sp.channel.utils.XCommUtil;
import com.sp.channel.utils.XPreferenceUtil;
import com.sp.channel.utils.XResourceUtil;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton; every caller shares the activity, configuration and callback fields
 * below.
 */
public class SPChannelAPI implements IChannelAPI {

    public static final int ORIENTATION_VERTICAL = 1;
    public static final int ORIENTATION_HORIZONTAL = 2;


    /**
     * The instance is built when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    private static class SPChannelAPIHolder {
        private static final SPChannelAPI INSTANCE = new SPChannelAPI();
    }

    /**
     * Each lifecycle callback replaces this, so dialogs, broadcasts and HTTP calls use the
     * activity most recently passed in.
     */
    private Activity mGameActivity;
    private ConfigParams mConfigParams;
    /**
     * Set by login and read at result time by spLogin, ysdkLoginError and SPLoginCallback, so
     * results go to the callback of the latest login call.
     */
    private ChLoginCallback mChLoginCallback;
    private ChLogoutCallback mChLogoutCallback;
    /**
     * Holds the callback of the latest pay call; payCallback and the YSDK recharge results report
     * through it, so a second pay before the first finishes redirects the first one's later
     * results.
     */
    private ChPayCallback mChPayCallback;
    /**
     * Set by setGameData; YSDKPay reads the server id from it, so game data must be set before a
     * pay reaches the recharge step.
     */
    private XGameData mXGameData;
    private boolean isRunSplash = false;


    private SPChannelAPI() {
    }

    public static SPChannelAPI getInstance() {
        return SPChannelAPIHolder.INSTANCE;
    }

    /**
     * Package-private so SPLoginCallback can read the current login callback.
     */
    ChLoginCallback getChLoginCallback() {
        return mChLoginCallback;
    }


    @Override
    public void init(Activity activity, ConfigParams configParams, ChInitCallback chInitCallback) {
        this.mGameActivity = activity;
        this.mConfigParams = configParams;
        // The DAO session must exist before pay, pollingPay or ysdkLoginError save records.
        DaoUtil.initDaoSession(mGameActivity);
        YSDKApi.onCreate(mGameActivity);
        // The crash listener adds no extra data or message to YSDK crash reports.
        YSDKApi.setBuglyListener(new BuglyListener() {
            @Override
            public byte[] OnCrashExtDataNotify() {
                return new byte[0];
            }

            @Override
            public String OnCrashExtMessageNotify() {
                return null;
            }
        });
        // Passes the launch intent to YSDK, as onNewIntent does for later intents.
        YSDKApi.handleIntent(activity.getIntent());
        mTencentSDKReceiver = new TencentSDKReceiver();
        // From Android 13 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
        // from other apps are not delivered; earlier versions take no such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mGameActivity.registerReceiver(mTencentSDKReceiver, new IntentFilter("tencent_sdk"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            mGameActivity.registerReceiver(mTencentSDKReceiver, new IntentFilter("tencent_sdk"));
        }
        // Success is reported unconditionally, before the user listener is installed; no step
        // above can change this result.
        chInitCallback.onResult(1, "初始化完成");
        YSDKApi.setUserListener(new UserListener() {
            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                // Flag 0 saves the openid with a "yyb_" prefix and runs spLogin; 2004 goes to
                // weichatOpenId with the raw message; every other flag, including unknown ones,
                // ends in ysdkLoginError.
                switch (ret.flag) {
                    case 0://登录成功
                        if (!TextUtils.isEmpty(ret.open_id)) {
                            XPreferenceUtil.savePreference(mGameActivity, "last_login_openid", "yyb_" + ret.open_id);
                        }
                        spLogin();
                        break;
                    case 1001://用户手动取消QQ授权,请重试。
                        ysdkLoginError("用户取消授权，请重试 " + ret.msg);
                        break;
                    case 1002://QQ登录失败, 请重试。
                        // Unlike case 0, the openid is stored here without the empty check.
                        XPreferenceUtil.savePreference(mGameActivity, "last_login_openid", "yyb_" + ret.open_id);
                        ysdkLoginError("QQ登录失败，请重试 " + ret.msg);
                        break;
                    case 1003:
                        ysdkLoginError("QQ登录异常，请重试 " + ret.msg);
                        break;
                    case 1004://手机未安装手Q, 请安装后重试
                        ysdkLoginError("手机未安装手Q，请安装后重试 " + ret.msg);
                        break;
                    case 1005://手机手Q版本太低，请升级后重试
                        ysdkLoginError("手机手Q版本太低，请升级后重试 " + ret.msg);
                        break;
                    case 2000://手机未安装微信
                        ysdkLoginError("手机未安装微信，请安装后重试 " + ret.msg);
                        break;
                    case 2001://手机微信版本太低
                        ysdkLoginError("手机微信版本太低，请升级后重试 " + ret.msg);
                        break;
                    case 2002://用户取消了授权
                        ysdkLoginError("用户取消授权，请重试 " + ret.msg);
                        break;
                    case 2003://用户拒绝了授权
                        ysdkLoginError("用户拒绝了授权，请重试 " + ret.msg);
                        break;
                    case 2004://微信登录失败
                        // The raw message is passed on because weichatOpenId branches on whether
                        // it contains "not existed".
                        weichatOpenId(ret.msg);
                        break;
                    case 3100://用户票据过期
                        ysdkLoginError("您尚未登录或者之前的登录已过期，请重试 " + ret.msg);
                        break;
                    case 3101://您的账号没有进行实名认证，请实名认证后重试
                        ysdkLoginError("您的账号没有进行实名认证，请实名认证后重试 " + ret.msg);
                        break;
                    default:
                        ysdkLoginError("登陆失败");
                        break;
                }
            }

            @Override
            public void OnWakeupNotify(WakeupRet ret) {
            }

            @Override
            public void OnRelationNotify(UserRelationRet ret) {
            }
        });
    }

    //微信登陆返回openid
    private void weichatOpenId(String msg) {
        // Only a message containing "not existed" triggers the server lookup; anything else is
        // reported as a generic WeChat login failure.
        if (msg.contains("not existed")) {//未绑定
            String url = Constant.BASE_URL + "/api/combine_sdk/login/yyb.php";
            OkHttpParams params = new OkHttpParams();
            params.put("do", "wechat_openid");
            params.put("game_id", SPMasterAPI.getInstance().getXGameParams().getGameId());
            // WXCode holds the code from the latest "wx_login_ok" broadcast received by
            // TencentSDKReceiver.
            params.put("code", WXCode);
            OkHttp.getInstance(mGameActivity).get(url, params, new OKHttpCallback() {
                @Override
                public void onSuccess(final String resultStr, Object tag) {
                    // Runs on the UI thread because ysdkLoginError can build and show a dialog.
                    mGameActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(resultStr);
                                // On status 0 the server's username becomes last_login_openid.
                                // ysdkLoginError then gets the original message, which still
                                // contains "not existed", so its dialog shows that username as the
                                // account.
                                if (jsonObject.optInt("status") == 0) {
                                    String username = jsonObject.optString("username");
                                    XPreferenceUtil.savePreference(mGameActivity, "last_login_openid", username);
                                    ysdkLoginError(msg);
                                } else {
                                    ysdkLoginError("微信登录失败，请重试");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ysdkLoginError("微信登录失败，请重试");
                            }
                        }
                    });
                }

                @Override
                public void onFailure(Exception e) {
                    e.printStackTrace();
                    mGameActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ysdkLoginError("微信登录失败，请重试");
                        }
                    });
                }
            });
        } else {
            ysdkLoginError("微信登录失败，请重试");
        }
    }

    //CP登陆
    private void spLogin() {
        // Reads the current YSDK login record into a fresh UserLoginRet instead of using the one
        // passed to OnLoginNotify, so the broadcast auto-login path works the same way.
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        String openid;
        String openkey;
        String pf;
        String pf_key;
        openkey = ret.getAccessToken();//登录授权码
        pf = ret.getPayToken();//支付授权码
        openid = ret.open_id;
        pf = ret.pf;
        pf_key = ret.pf_key;

        // The SP login request carries the configured CP_NAME plus pf, openID and the access
        // token.
        CPParams cpParams = new CPParams(mConfigParams.getString("CP_NAME"));
        cpParams.put("pf", pf);
        cpParams.put("openID", openid);
        cpParams.put("accessToken", openkey);
        // mChLoginCallback is read when the SP result arrives, not when the request is sent.
        SPMasterAPI.getInstance().splogin(cpParams, new ChLoginCallback() {
            @Override
            public void onResult(XLoginResponse s) {
                if (mChLoginCallback != null) {
                    mChLoginCallback.onResult(s);
                }
            }
        });
    }

    /**
     * 应用宝登录失败
     */
    private void ysdkLoginError(String msg) {
        // Reports a YSDK login failure and tears down both sessions; a message containing "not
        // existed" first triggers the account-fallback dialog.
        Log.e("SPSDK --- LOGIN: ", msg);
        if (msg.contains("not existed")) {
            // Records that a fallback account was produced, then reads last_login_openid, which is
            // "0" if nothing was ever saved, and stores it locally with a fixed password.
            XPreferenceUtil.savePreference(mGameActivity, "yyb_is_obtained", 1);
            String account = (String) XPreferenceUtil.getPreference(mGameActivity, "last_login_openid", "0");
            String password = "12345678";
            DaoUtil.saveLoginAccount(account, password);
            PayErrorDialog dialog = new PayErrorDialog(mGameActivity);
            dialog.setCancelIsGone(true);
            dialog.setOhterIsGone(true);
            dialog.setTipText("抱歉,由于应用宝平台关闭,无法继续使用微信和QQ登陆,请记住如下账号和密码,账号已经保存在剪贴板,当前截图已经保存在相册中在重新启动游戏后输入该账号密码进行登陆\n    账号: " + account + "\n    密码: " + password + " \n 请于重新登陆后及时更改密码");
            dialog.setCancelText("继续游玩");
            dialog.setConfimText("退出游戏");
            dialog.setOtherText("取消登陆");
            dialog.saveAccountPic(account);
            dialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm ends the game: the activity is finished and the process exits.
                    dialog.dismiss();
                    mGameActivity.finish();
                    System.exit(0);
                }
            });
            dialog.setOnOhterListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs out of YSDK and notifies the logout callback before closing the dialog.
                    logout();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        // Whether or not the dialog was shown, both the logout and the login callbacks get status
        // 404 with the message. Then both the SP session and the YSDK session are logged out, so
        // the next login starts without a record.
        if (mChLogoutCallback != null) {
            mChLogoutCallback.onResult(404, msg);
        }
        if (mChLoginCallback != null) {
            XLoginResponse response = new XLoginResponse();
            response.setMsg(msg);
            response.setStatus(404);
            mChLoginCallback.onResult(response);
        }
        SPMasterAPI.getInstance().splogout();
        YSDKApi.logout();
    }

    @Override
    public void login(ChLoginCallback chLoginCallback) {
        // Stored for the asynchronous paths, which may finish long after this returns.
        this.mChLoginCallback = chLoginCallback;
        //判断上次登陆类型
        final UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        if (ret.ret == 0) {//0为已经存在登陆记录
            // Uses the broadcast rather than calling spLogin directly, so automatic login and
            // dialog choices share one receiver path.
            Intent intent = new Intent("tencent_sdk");
            intent.putExtra("type", TencentLoginDialog.SP_login);
            mGameActivity.sendBroadcast(intent);
        } else {//-1为不存在登陆记录，拉出登陆选择框
            // With no record, the user picks QQ or WeChat in this dialog, which reports back
            // through the "tencent_sdk" broadcast.
            TencentLoginDialog tencentLoginDialog = new TencentLoginDialog(mGameActivity, chLoginCallback);
            tencentLoginDialog.show();
        }
    }

    /**
     * Empty; the exit prompt is handled by the exit(ChExitListener) overload.
     */
    @Override
    public void exit() {

    }

    @Override
    public void logout() {
        // Only the YSDK session is logged out here; the logout callback always gets status 1.
        YSDKApi.logout();
        if (mChLogoutCallback != null) {
            mChLogoutCallback.onResult(1, "登出成功");
        }
    }

    @Override
    public void pay(String quantity, String productName, String description, String ext, final ChPayCallback callBack) {
        // Saved so that results arriving later from YSDKPay and pay(zoneId, ext) reach this
        // caller.
        mChPayCallback = callBack;
        SPMasterAPI.getInstance().spPay(quantity, productName, description, ext, new ChPayCallback() {
            @Override
            public void onResult(XPayOrder s) {
                // Only status 7 leads to a YSDK charge; its result string must be JSON, and a
                // parse failure is reported as 404 with the exception message.
                if (s.getStatus() == 7) {
                    try {
                        JSONObject object = new JSONObject(s.getResult());
                        // Example: {"status":0,"order_id":"A1","yyb_game_coin":60} calls
                        // YSDKPay("60","A1"), so "A1" comes back as ext when the charge succeeds.
                        if (object.optInt("status") == 0) {
                            String order_id = object.getString("order_id");//服务端下发的订单号
                            String money = "" + object.optDouble("amount");//钱的数量
                            String quantity = "" + object.optInt("yyb_game_coin");//货币数量
                            YSDKPay(quantity, order_id);//订单号作为透传参数回调用
                        } else {
                            // A non-zero status reports 404 with the server's msg through the
                            // shared order from SPMasterAPI.
                            try {
                                JSONObject object1 = new JSONObject(s.getResult());
                                String msg = object1.optString("msg");
                                if (mChPayCallback != null) {
                                    XPayOrder payResponse = SPMasterAPI.getInstance().getXPayOrder();
                                    payResponse.setStatus(404);
                                    payResponse.setMsg(msg);
                                    mChPayCallback.onResult(payResponse);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (mChPayCallback != null) {
                            XPayOrder payResponse = SPMasterAPI.getInstance().getXPayOrder();
                            payResponse.setStatus(404);
                            payResponse.setMsg(e.getMessage());
                            mChPayCallback.onResult(payResponse);
                        }
                    }
                    // the error branches above have already reported through this order, as 404
                    if (callBack != null && s.getStatus() == 7) {
                        callBack.onResult(s);
                    }
                } else if (callBack != null) {
                    callBack.onResult(s);
                }
            }
        });
    }

    public void YSDKPay(String quantity, String ext) {
        // The sp_yuanbao mipmap is encoded as PNG bytes and shown by YSDK as the currency icon.
        Bitmap bmp = BitmapFactory.decodeResource(mGameActivity.getResources(), XResourceUtil.getMipmapId(mGameActivity, "sp_yuanbao"));
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] bmpByteArray = output.toByteArray();
        // The server id serves as the zone, and ext carries the order id back in this listener.
        YSDKApi.recharge(mXGameData.getServerid(), quantity, false, bmpByteArray, ext, new PayListener() {
            @Override
            public void OnPayNotify(PayRet ret) {
                // When ret is 0, payState 0 moves on to the server confirmation; -1, 1 and 2
                // report 404; any other state reports nothing.
                if (ret.ret == 0) {
                    switch (ret.payState) {
                        case 0:
                            pay(mXGameData.getServerid(), ext);
                            break;
                        case -1:
                            payCallback(404, "用户支付结果未知，建议查询余额");
                            break;
                        case 1:
                            payCallback(404, "用户取消支付");
                            break;
                        case 2:
                            payCallback(404, "支付异常");
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (ret.flag) {
                        // ysdkLoginError runs first, logging both sessions out and notifying the
                        // login and logout callbacks; only then is the pay failure reported.
                        case 3100://登录态过期
                            ysdkLoginError("登录态过期，请重新登录!");
                            payCallback(404, "登录态过期，请重新登录!");
                            break;
                        //支付错误
                        case 4002:
                            payCallback(404, "支付失败，参数错误");
                            break;
                        case 4001:
                            payCallback(404, "用户取消支付");
                            break;
                        // A flag of -1 reports nothing to the pay callback.
                        case -1:
                            break;
                        default:
                            payCallback(404, "支付异常");
                            break;
                    }
                }

            }
        });
    }

    /**
     * Fills the shared order from SPMasterAPI with the given status: 1 for success and 404 for
     * every failure in this file.
     */
    private void payCallback(int status, String msg) {
        if (mChPayCallback != null) {
            XPayOrder payResponse = SPMasterAPI.getInstance().getXPayOrder();
            payResponse.setStatus(status);
            payResponse.setMsg(msg);
            mChPayCallback.onResult(payResponse);
        }
    }

    /**
     * Confirms a finished YSDK charge with the server, keeping a local record so that pollingPay
     * can repeat the request.
     */
    private void pay(String zoneId, String ext) {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        String openid = ret.open_id;
        String pf = ret.pf;
        String pf_key = ret.pf_key;
        JSONObject loginData = new JSONObject();
        // The record is keyed by ext, the order id; if none exists a new one is created, so
        // repeated calls update the same record.
        RequestPayInfo requestPayInfo = DaoUtil.getRequestPayInfo(ext);
        if (requestPayInfo == null) {
            requestPayInfo = new RequestPayInfo();
        }
        requestPayInfo.setExtendInfo(ext);
        try {
            // The pay token is the default; platform 2 switches to the access token, and platform
            // 1 keeps the pay token.
            String openkey = ret.getPayToken();
            if (ret.platform == 1) {
                openkey = ret.getPayToken();//QQ
            } else if (ret.platform == 2) {
                openkey = ret.getAccessToken();//WX
            }
            loginData.put("pf", pf);
            loginData.put("openID", openid);
            loginData.put("openkey", openkey);
            loginData.put("pfkey", pf_key);
            loginData.put("zoneid", zoneId);
            requestPayInfo.setPf(pf);
            requestPayInfo.setOpenID(openid);
            requestPayInfo.setOpenkey(openkey);
            requestPayInfo.setPfkey(pf_key);
            requestPayInfo.setZoneid(zoneId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Saved before the request, so the record stays unconfirmed if the request fails or the
        // app is killed mid-request.
        DaoUtil.saveRequestPayInfo(requestPayInfo);
        OkHttpParams params = new OkHttpParams();
        params.put("cp", mConfigParams.getString("CP_NAME"));
        params.put("callback", "true");
        params.put("extra_info", ext);
        params.put("data", loginData.toString());
        // Sends cp, callback "true", the order id as extra_info, and the credentials as a JSON
        // string in data.
        OkHttp.getInstance(mGameActivity).post(Constant.XCHANNEL_PAY, params, new OKHttpCallback() {
            @Override
            public void onSuccess(String resultStr, Object tag) {
                try {
                    JSONObject resultJson = new JSONObject(resultStr);
                    int status = resultJson.optInt("status");
                    String msg = resultJson.optString("msg");
                    // On status 0, success goes to the game first, and then the record found by
                    // the server's order_id is marked confirmed; if no record has that id, a new
                    // one holding only the id is saved.
                    if (status == 0) {
                        String ext = resultJson.getString("order_id");//服务端下发的订单号
                        payCallback(1, "支付成功");
                        RequestPayInfo requestPayInfo = DaoUtil.getRequestPayInfo(ext);
                        if (requestPayInfo == null) {
                            requestPayInfo = new RequestPayInfo();
                        }
                        requestPayInfo.setExtendInfo(ext);
                        requestPayInfo.setStatus(DaoUtil.STATUS_CONFIRMED);
                        DaoUtil.saveRequestPayInfo(requestPayInfo);
                    } else {
                        payCallback(404, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    payCallback(404, "支付失败: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A network failure reports 404 and leaves the saved record unconfirmed.
                payCallback(404, "支付失败: " + e.getMessage());
            }
        });
    }


    @Override
    public void setLogoutListener(ChLogoutCallback chLogoutCallback) {
        this.mChLogoutCallback = chLogoutCallback;
    }

    @Override
    public void setGameData(XGameData xGameData) {
        // Stores the game data; a data type of 2 also re-sends every record that
        // DaoUtil.getEffectiveRequestPayInfo returns.
        this.mXGameData = xGameData;
        if (xGameData != null && xGameData.getDataType() == 2) {
            List<RequestPayInfo> payInfoList = DaoUtil.getEffectiveRequestPayInfo();
            if (payInfoList.size() > 0) {
                for (RequestPayInfo payInfo : payInfoList) {
                    pollingPay(payInfo);
                }
            }
        }
    }

    /**
     * Repeats the pay(zoneId, ext) confirmation with the credentials saved in the record; the game
     * gets no callback from this path.
     */
    private void pollingPay(final RequestPayInfo info) {
        JSONObject loginData = new JSONObject();
        try {
            loginData.put("pf", info.getPf());
            loginData.put("openID", info.getOpenID());
            loginData.put("openkey", info.getOpenkey());
            loginData.put("pfkey", info.getPfkey());
            loginData.put("zoneid", info.getZoneid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpParams params = new OkHttpParams();
        params.put("cp", mConfigParams.getString("CP_NAME"));
        params.put("callback", "true");
        params.put("extra_info", info.getExtendInfo());
        params.put("data", loginData.toString());
        OkHttp.getInstance(mGameActivity).post(Constant.XCHANNEL_PAY, params, new OKHttpCallback() {
            @Override
            public void onSuccess(String resultStr, Object tag) {
                try {
                    JSONObject resultJson = new JSONObject(resultStr);
                    int status = resultJson.optInt("status");
                    String msg = resultJson.optString("msg");
                    // Only status 0 marks the record confirmed; other statuses, parse errors and
                    // network failures leave it to be sent again on a later setGameData.
                    if (status == 0) {
                        String ext = resultJson.getString("order_id");//服务端下发的订单号
                        RequestPayInfo requestPayInfo = DaoUtil.getRequestPayInfo(ext);
                        if (requestPayInfo == null) {
                            requestPayInfo = new RequestPayInfo();
                        }
                        requestPayInfo.setExtendInfo(ext);
                        requestPayInfo.setStatus(DaoUtil.STATUS_CONFIRMED);
                        DaoUtil.saveRequestPayInfo(requestPayInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    @Override
    public void exit(final ChExitListener chExitListener) {
        // Exit prompt: cancel reports 404 and keeps playing, confirm reports 1 and leaves quitting
        // to the listener, and the other button logs out without calling the listener.
        PayErrorDialog dialog = new PayErrorDialog(mGameActivity);
        dialog.setCancelIsGone(false);
        dialog.setTipText("大侠,您玩累了么,是否要退出游戏休息一下?");
        dialog.setCancelText("继续游玩");
        dialog.setConfimText("休息一下");
        dialog.setOtherText("切换账号");
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chExitListener.onExit(404, "继续游戏");
                dialog.dismiss();
            }
        });
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chExitListener.onExit(1, "退出游戏");
                dialog.dismiss();
            }
        });
        dialog.setOnOhterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onStart(Activity gameActivity) {
        // Each lifecycle callback stores the activity it receives before forwarding to YSDK.
        this.mGameActivity = gameActivity;
    }

    @Override
    public void onResume(Activity gameActivity) {
        this.mGameActivity = gameActivity;
        // Loads the configuration from the plugin_config.properties asset when init has not set
        // it.
        if (mConfigParams == null) {
            mConfigParams = new ConfigParams(XCommUtil.getAssetPropConfig(mGameActivity, "plugin_config.properties"));
        }
        // GDT tracking runs only when the sp_channel setting contains "gdt".
        if (mConfigParams.getString("sp_channel").contains("gdt")) {
            GDTAction.logAction("START_APP");
            GDTTracker.onSessionStart(gameActivity);
        }
        YSDKApi.onResume(gameActivity);
    }

    @Override
    public void onPause(Activity gameActivity) {
        this.mGameActivity = gameActivity;
        // Ends the GDT session under the same "gdt" condition as onResume.
        if (mConfigParams.getString("sp_channel").contains("gdt")) {
            GDTTracker.onSessionEnd(gameActivity);
        }
        YSDKApi.onPause(gameActivity);
    }

    @Override
    public void onStop(Activity gameActivity) {
        this.mGameActivity = gameActivity;
        YSDKApi.onStop(gameActivity);
    }

    @Override
    public void onRestart(Activity gameActivity) {
        this.mGameActivity = gameActivity;
        YSDKApi.onRestart(gameActivity);
    }

    @Override
    public void onNewIntent(Activity gameActivity, Intent intent) {
        this.mGameActivity = gameActivity;
        YSDKApi.handleIntent(intent);
    }

    @Override
    public void onCreate(final Activity gameActivity, Bundle savedInstanceState) {
        this.mGameActivity = gameActivity;
        //手机信息权限
        PermissionUtils.cheackPermissionAndRequest(mGameActivity, "android.permission.READ_PHONE_STATE", 107);
        //存储权限
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        // Request codes 107 and 102 label the two permission requests; onRequestPermissionsResult
        // only stores the activity, so the results are not acted on here.
        PermissionUtils.cheackMorePermissionAndRequest(mGameActivity, permissions, 102);

    }

    @Override
    public void onBackPressed(Activity gameActivity) {
        this.mGameActivity = gameActivity;
    }

    @Override
    public void onActivityResult(Activity gameActivity, int requestCode, int resultCode, Intent data) {
        this.mGameActivity = gameActivity;
        // Forwarded so YSDK receives the results of activities it started.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity gameActivity, int requestCode, String[] permissions, int[] grantResults) {
        this.mGameActivity = gameActivity;
    }

    @Override
    public void onDestroy(Activity gameActivity) {
        this.mGameActivity = gameActivity;
        // The null check covers an onDestroy that arrives before init has registered the receiver.
        YSDKApi.onDestroy(gameActivity);
        if (mTencentSDKReceiver != null)
            gameActivity.unregisterReceiver(mTencentSDKReceiver);
    }

    //广播
    private TencentSDKReceiver mTencentSDKReceiver;
    /**
     * Written by TencentSDKReceiver on "wx_login_ok" and read by weichatOpenId.
     */
    private String WXCode;

    /**
     * Maps the "type" extra: QQ_login and WX_login start a YSDK login on that platform, with the
     * result going to OnLoginNotify; SP_login runs spLogin; "wx_login_ok" stores the WeChat code.
     * Other types and null intents are ignored.
     */
    public class TencentSDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String type = intent.getStringExtra("type");
                if (TencentLoginDialog.QQ_login.equals(type)) {//QQ点击
                    YSDKApi.login(ePlatform.QQ);
                } else if (TencentLoginDialog.WX_login.equals(type)) {//微信点击
                    YSDKApi.login(ePlatform.WX);
                } else if (TencentLoginDialog.SP_login.equals(type)) {//自动登陆
                    spLogin();
                } else if ("wx_login_ok".equals(type)) {//微信获取登陆code
                    WXCode = intent.getStringExtra("code");
                }
            }
        }
    }


}
