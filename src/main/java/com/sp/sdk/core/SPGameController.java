/*
 * Routes a game's SDK calls (init, login, logout, pay, game data, exit) to one of two back ends:
 * InnerController, or the external channel APIs SPChannelAPI and SPMasterAPI. init() reads
 * plugin_config.properties and a saved preference to set sdkChannel, and each routed method
 * branches on that value, so init() should come first; until then sdkChannel is 0 and calls take
 * the inner path. On the channel path, results from channel callbacks are converted into the
 * game's own types and delivered on the UI thread of the activity stored by init(). Activity
 * lifecycle hooks forward straight to SPChannelAPI.
 */
package com.sp.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.sp.channel.SPChannelAPI;
import com.sp.channel.activity.PayErrorDialog;
import com.sp.channel.callback.ChExitListener;
import com.sp.channel.callback.ChInitCallback;
import com.sp.channel.callback.ChLoginCallback;
import com.sp.channel.callback.ChLogoutCallback;
import com.sp.channel.callback.ChPayCallback;
import com.sp.channel.entity.ConfigParams;
import com.sp.channel.entity.XGameData;
import com.sp.channel.entity.XLoginResponse;
import com.sp.channel.entity.XPayOrder;
import com.sp.channel.master.SPMasterAPI;
import com.sp.channel.utils.XPreferenceUtil;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.SPInitCallback;
import com.sp.sdk.core.callback.SPLoginCallback;
import com.sp.sdk.core.callback.SPLogoutCallback;
import com.sp.sdk.core.callback.SPPayCallback;
import com.sp.sdk.service.GameData;
import com.sp.sdk.service.LoginResponse;
import com.sp.sdk.service.PayOrder;
import com.sp.sdk.utils.SDKManagerUtils;

import java.util.Map;

/**
 * Process-wide singleton that routes every call either to InnerController or to the external
 * channel SDK, based on sdkChannel as decided in init().
 */
public class SPGameController {

    /**
     * Shared InnerController singleton that serves the routed calls when sdkChannel is 0.
     */
    private InnerController innerController = InnerController.getInstance();
    /**
     * Settings parsed from plugin_config.properties in init(); handed to SPMasterAPI and
     * SPChannelAPI on the channel path.
     */
    private ConfigParams mConfigParams;
    /**
     * 0 selects InnerController and any other value selects the channel SDK; it stays 0 until
     * init() reads otherwise.
     */
    private int sdkChannel = 0;
    /**
     * Activity from init(), used to post channel results onto its UI thread and to host the exit
     * dialog on the inner path; null until init() runs.
     */
    private Activity mGameActivity;
    /**
     * 游戏方向：竖屏
     */
    public static final int ORIENTATION_VERTICAL = 1;
    /**
     * 游戏方向：横屏
     */
    public static final int ORIENTATION_HORIZONTAL = 2;

    private static final String TAG = SPGameController.class.getSimpleName();

    /**
     * Returns the one instance, created lazily by the holder class on first use.
     */
    public static SPGameController getInstance() {
        return SPGameController.SPGameControllerHolder.INSTANCE;
    }

    private SPGameController() {

    }

    /**
     * SP SDK初始化接口
     *
     * @param gameActivity
     * @param orientation
     * @param callback
     */
    public void init(final Activity gameActivity, final int orientation, final SPInitCallback callback) {
        // Stored before anything else so that callbacks fired during channel init can already post
        // through it.
        this.mGameActivity = gameActivity;
        Log.i(TAG, "start sp init...");
        //读取配置文件
        Map<String, String> map = SDKManagerUtils.getAssetPropConfig(gameActivity, "plugin_config.properties");
        mConfigParams = new ConfigParams(map);
        //如果已获取应用宝标识，不启用外接的渠道SDK
        if ((int) XPreferenceUtil.getPreference(gameActivity, "yyb_is_obtained", 0) == 1) {
            sdkChannel = 0;
        } else {
            sdkChannel = mConfigParams.getInt("SDK_CHANNEL");
        }
        //渠道标识,0=内接、其他=外接
        if (sdkChannel == 0) {
            // orientation is only passed on here; the channel path below does not use it.
            innerController.init(gameActivity, orientation, callback);

        } else {
            // SPMasterAPI is activated with the same config before the channel SDK is initialised.
            SPMasterAPI.getInstance().active(gameActivity, mConfigParams);
            SPChannelAPI.getInstance().init(gameActivity, mConfigParams, new ChInitCallback() {
                @Override
                public void onResult(final int code, final String msg) {
                    if (callback != null) {
                        // The result is re-posted to the game activity's UI thread whatever thread
                        // the channel reports on; with a null callback it is dropped.
                        SPGameController.this.mGameActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(code, msg);
                            }
                        });

                    }
                }
            });
        }


    }

    /**
     * 登陆接口
     *
     * @param callBack
     */
    public void login(final SPLoginCallback callBack) {
        Log.i(TAG, "start sp doLogin...");
        if (sdkChannel == 0) {
            // Inner path: InnerController takes the game callback directly, with no thread hop
            // added here.
            innerController.doLogin(callBack);
        } else {
            SPChannelAPI.getInstance().login(new ChLoginCallback() {
                @Override
                public void onResult(final XLoginResponse response) {
                    if (callBack != null) {
                        mGameActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each XLoginResponse field is copied into the game's
                                // LoginResponse on the UI thread, so the game never sees channel
                                // types; a field added to one class has to be copied here as well.
                                LoginResponse loginResponse = new LoginResponse();
                                loginResponse.setUsername(response.getUsername());
                                loginResponse.setSession_id(response.getSession_id());
                                loginResponse.setToken(response.getToken());
                                loginResponse.setMoney(response.getMoney());
                                loginResponse.setTimestamp(response.getTimestamp());
                                loginResponse.setMsg(response.getMsg());
                                loginResponse.setStatus(response.getStatus());
                                callBack.onResult(loginResponse);
                            }
                        });
                    }
                }
            });
        }


    }

    /**
     * 注销接口
     */
    public void logout() {
        Log.i(TAG, "start sp doLogout...");
        if (sdkChannel == 0) {
            innerController.doLogout();
        } else {
            // Channel path notifies SPMasterAPI first, then asks the channel SDK to log out.
            SPMasterAPI.getInstance().splogout();
            SPChannelAPI.getInstance().logout();
        }

    }

    public void setLogoutListener(final SPLogoutCallback logoutListener) {
        // Registers with both paths, whatever sdkChannel is, so the listener works whichever path
        // init() picks. It can be called before init(), but a channel logout only posts
        // successfully once mGameActivity is set.
        innerController.setLogoutListener(logoutListener);
        SPChannelAPI.getInstance().setLogoutListener(new ChLogoutCallback() {
            @Override
            public void onResult(final int status, final String msg) {
                if (logoutListener != null) {
                    mGameActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            logoutListener.onResult(status, msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * 支付接口
     *
     * @param productId
     * @param productName
     * @param productDesc
     * @param extendInfo
     * @param callBack
     */
    public void pay(final String productId, final String productName, final String productDesc, final String extendInfo, final SPPayCallback callBack) {
        Log.i(TAG, "start sp doPay...");
        if (sdkChannel == 0) {
            // Inner path receives only productId and productName; productDesc and extendInfo reach
            // only the channel SDK.
            innerController.doPay(productId, productName, callBack);
        } else {
            SPChannelAPI.getInstance().pay(productId, productName, productDesc, extendInfo, new ChPayCallback() {
                @Override
                public void onResult(final XPayOrder order) {
                    if (callBack != null) {
                        mGameActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Copies every XPayOrder field, including the processing flag,
                                // into a PayOrder before calling back on the UI thread.
                                PayOrder payOrder = new PayOrder();
                                payOrder.setMoney(order.getMoney());
                                payOrder.setExtendInfo(order.getExtendInfo());
                                payOrder.setAccount(order.getAccount());
                                payOrder.setAccountname(order.getAccountname());
                                payOrder.setOrderid(order.getOrderid());
                                payOrder.setProcessing(order.isProcessing());
                                payOrder.setProductid(order.getProductid());
                                payOrder.setProductname(order.getProductname());
                                payOrder.setProductdesc(order.getProductdesc());
                                payOrder.setStatus(order.getStatus());
                                payOrder.setMsg(order.getMsg());
                                callBack.onResult(payOrder);
                            }
                        });
                    }
                }
            });
        }


    }


    /**
     * 上传游戏数据
     *
     * @param data
     * @param gameType
     */
    public void setGameData(final GameData data, int gameType) {
        Log.i(TAG, "start sp set data...");
        if (sdkChannel == 0) {
            innerController.doGameData(data, gameType);
        } else {
            // The channel path reads every getter of data, so data must be non-null here; gameType
            // becomes the last constructor argument of XGameData.
            XGameData xGameData = new XGameData(
                    data.getServerid(),
                    data.getServerName(),
                    data.getRoleId(),
                    data.getRoleName(),
                    data.getLevel(),
                    data.getPartyName(),
                    data.getGameName(),
                    data.getRoleType(),
                    data.getVip(),
                    data.getGamemoney(),
                    data.getRoleCTime(),
                    data.getRolechangeTime(),
                    gameType);
            // The same XGameData goes to the channel SDK and then to SPMasterAPI.
            SPChannelAPI.getInstance().setGameData(xGameData);
            SPMasterAPI.getInstance().setGameData(xGameData);
        }

    }


    /**
     * onCreate
     *
     * @param activity
     * @param savedInstanceState
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // The lifecycle hooks below always forward to the channel SDK, even when sdkChannel is 0.
        SPChannelAPI.getInstance().onCreate(activity, savedInstanceState);
    }


    /**
     * onActivityResult
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(Activity activity,
                                 int requestCode, int resultCode, Intent data) {
        SPChannelAPI.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * onRequestPermissionsResult
     */
    public void onRequestPermissionsResult(Activity activity,
                                           int requestCode,
                                           String[] permissions, int[] grantResults) {
        SPChannelAPI.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * onStart
     *
     * @param activity
     */
    public void onStart(Activity activity) {
        SPChannelAPI.getInstance().onStart(activity);
    }

    /**
     * onResume
     *
     * @param activity
     */
    public void onResume(Activity activity) {
        SPChannelAPI.getInstance().onResume(activity);
    }

    /**
     * onPause
     *
     * @param activity
     */
    public void onPause(Activity activity) {
        SPChannelAPI.getInstance().onPause(activity);
    }

    /**
     * onStop
     *
     * @param activity
     */
    public void onStop(Activity activity) {
        SPChannelAPI.getInstance().onStop(activity);
    }

    /**
     * onRestart
     *
     * @param activity
     */
    public void onRestart(Activity activity) {
        SPChannelAPI.getInstance().onRestart(activity);
    }

    /**
     * onNewIntent
     *
     * @param activity
     * @param intent
     */
    public void onNewIntent(Activity activity, Intent intent) {
        SPChannelAPI.getInstance().onNewIntent(activity, intent);
    }




    /**
     * onBackPressed
     *
     * @param activity
     */
    public void onBackPressed(Activity activity) {
        SPChannelAPI.getInstance().onBackPressed(activity);
    }

    /**
     * 销毁接口-activity
     *
     * @param activity
     */

    public void onDestroy(Activity activity) {
        // The channel SDK's onDestroy runs first, then exit() shuts down whichever back end
        // sdkChannel selects, so destroying the activity also tears down the active path.
        SPChannelAPI.getInstance().onDestroy(activity);
        exit();
    }
    /**
     * 销毁接口-activity
     */

    @Deprecated
    public void exit() {
        Log.i(TAG, "start sp destory...");
        // Inner path destroys InnerController without asking the player; the channel path calls
        // the channel's no-argument exit().
        if (sdkChannel == 0) {
            innerController.destory();
        } else {
            SPChannelAPI.getInstance().exit();
        }
    }

    /**
     * 退出接口
     *
     * @param exitListener
     */
    public void exit(final ExitListener exitListener) {
        Log.i(TAG, "start sp destory...");
        if (sdkChannel == 0) {
            // Inner path shows its own confirmation dialog on mGameActivity, so init() must have
            // run; the listener hears nothing until the player taps a button.
            final PayErrorDialog dialog = new PayErrorDialog(mGameActivity);
            dialog.setCancelIsGone(false);
            dialog.setTipText("大侠,您累了么,是否要退出游戏休息一下?");
            dialog.setCancelText("继续游玩");
            dialog.setOtherText("继续游玩");
            dialog.setConfimText("休息一下");
            dialog.setCancelIsGone(true);
            dialog.setOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (exitListener != null) {
                        // Cancelling reports code 404 and keeps the game running; nothing is
                        // destroyed.
                        exitListener.onExit(404, "取消退出");
                    }
                    dialog.dismiss();
                }
            });
            dialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (exitListener != null) {
                        // Confirming reports code 1 before InnerController is destroyed, so the
                        // listener still runs while the inner SDK is alive.
                        exitListener.onExit(1, "退出游戏");
                    }
                    innerController.destory();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            SPChannelAPI.getInstance().exit(new ChExitListener() {
                @Override
                public void onExit(int code, String msg) {
                    // A code of 1, the value the inner path uses for a confirmed exit, first shuts
                    // down the channel SDK; every code is then passed on unchanged, on the
                    // channel's calling thread rather than through runOnUiThread.
                    if (code == 1) {
                        SPChannelAPI.getInstance().exit();
                    }

                    if (exitListener != null) {
                        exitListener.onExit(code, msg);
                    }
                }
            });
        }


    }

    /**
     * Holder idiom: INSTANCE is built when getInstance() first loads this class, and JVM class
     * initialisation runs only once.
     */
    private static class SPGameControllerHolder {
        private static final SPGameController INSTANCE = new SPGameController();
    }

}
