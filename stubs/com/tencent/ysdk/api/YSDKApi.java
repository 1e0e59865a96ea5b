/* Stand-in for Tencent YSDK's YSDKApi (outside SDK, not served by any registry): QQ / WeChat sign-in and billing.
 * login() signs a made-up player in and keeps the record; recharge() answers "cancelled" unless a test asks for "paid".
 * Listener calls are posted to the main looper, as the real SDK answers on the UI thread. Logs under the tag "YSDK". */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

/**
 * Imitates YSDK sign-in and billing without contacting QQ, WeChat or any server. login() makes up
 * a player and keeps it as the record, which getLoginRecord() copies out and logout() clears.
 * recharge() answers from a one-shot flag set by setNextRechargePaid. Both results reach their
 * listeners through the main looper. The lifecycle, intent and Bugly calls only log.
 */
public final class YSDKApi {
    private static final String TAG = "YSDK";
    private static final long PAY_SCREEN_MILLIS = 300;

    private static UserListener userListener;
    /** The signed-in player, or null when nobody is signed in. */
    private static UserLoginRet loginRecord;

    private static boolean nextLoginFails;
    private static int nextLoginFlag;
    private static String nextLoginMsg;
    private static boolean nextRechargePaid;

    private YSDKApi() {
    }

    /** Test hook: the next login() answers this flag and message and signs nobody in. Used once. */
    public static synchronized void setNextLoginResult(int flag, String msg) {
        nextLoginFails = true;
        nextLoginFlag = flag;
        nextLoginMsg = msg;
    }

    /** Test hook: whether the next recharge() answers paid (true) or cancelled (false). Used once. */
    public static synchronized void setNextRechargePaid(boolean paid) {
        nextRechargePaid = paid;
    }

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public static synchronized void setBuglyListener(BuglyListener listener) {
        Log.i(TAG, "setBuglyListener");
    }

    public static void handleIntent(Intent intent) {
        Log.i(TAG, "handleIntent " + intent);
    }

    public static synchronized void setUserListener(UserListener listener) {
        userListener = listener;
        Log.i(TAG, "setUserListener");
    }

    public static synchronized void getLoginRecord(UserLoginRet ret) {
        if (loginRecord == null) {
            ret.ret = -1;
            ret.flag = -1;
            ret.msg = "no login record";
            ret.open_id = "";
            ret.platform = 0;
            ret.pf = "";
            ret.pf_key = "";
            ret.accessToken = "";
            ret.payToken = "";
            Log.i(TAG, "getLoginRecord: nobody signed in");
            return;
        }
        copy(loginRecord, ret);
        Log.i(TAG, "getLoginRecord: open_id=" + ret.open_id + " platform=" + ret.platform);
    }

    public static synchronized void login(ePlatform platform) {
        Log.i(TAG, "login " + platform);
        final UserLoginRet ret = new UserLoginRet();
        ret.platform = platform.val();
        if (nextLoginFails) {
            ret.flag = nextLoginFlag;
            ret.ret = nextLoginFlag != 0 ? 1 : 0;
            ret.msg = nextLoginMsg == null ? "" : nextLoginMsg;
            nextLoginFails = false;
            nextLoginFlag = 0;
            nextLoginMsg = null;
            Log.i(TAG, "login failed: flag=" + ret.flag + " msg=" + ret.msg);
        } else {
            ret.ret = 0;
            ret.flag = 0;
            ret.msg = "success";
            // The ids and tokens are random UUIDs with the dashes removed, 32 hex characters each,
            // not values issued by QQ or WeChat.
            ret.open_id = newId();
            ret.pf = platform == ePlatform.QQ ? "desktop_m_qq-stub" : "desktop_m_wx-stub";
            ret.pf_key = newId();
            ret.accessToken = newId();
            ret.payToken = newId();
            loginRecord = new UserLoginRet();
            copy(ret, loginRecord);
            Log.i(TAG, "login ok: open_id=" + ret.open_id + " platform=" + ret.platform);
        }
        final UserListener listener = userListener;
        if (listener == null) {
            Log.w(TAG, "login: no UserListener set, result not delivered");
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.OnLoginNotify(ret);
            }
        });
    }

    public static synchronized void logout() {
        loginRecord = null;
        Log.i(TAG, "logout");
    }

    public static synchronized void recharge(String zoneId, String saveValue, boolean isCanChange,
            byte[] resData, String ext, final PayListener listener) {
        Log.i(TAG, "recharge zoneId=" + zoneId + " saveValue=" + saveValue + " isCanChange=" + isCanChange
                + " resData=" + (resData == null ? 0 : resData.length) + " bytes ext=" + ext);
        final PayRet ret = new PayRet();
        ret.ret = 0;
        ret.flag = 0;
        // No pay screen appears here; the outcome comes only from the hook and is cancelled by
        // default.
        if (nextRechargePaid) {
            ret.payState = 0;
            ret.msg = "paid";
        } else {
            ret.payState = 1;
            ret.msg = "user cancelled";
        }
        nextRechargePaid = false;
        Log.i(TAG, "recharge result: payState=" + ret.payState);
        if (listener == null) {
            Log.w(TAG, "recharge: no PayListener given, result not delivered");
            return;
        }
        // The player answers on the pay screen, so the answer comes a moment later.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        }, PAY_SCREEN_MILLIS);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public static void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static void copy(UserLoginRet from, UserLoginRet to) {
        to.ret = from.ret;
        to.flag = from.flag;
        to.msg = from.msg;
        to.open_id = from.open_id;
        to.platform = from.platform;
        to.pf = from.pf;
        to.pf_key = from.pf_key;
        to.accessToken = from.accessToken;
        to.payToken = from.payToken;
    }
}
