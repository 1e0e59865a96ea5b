/*
 * Stand-in for the core plug-in's service: the maker's own sign-in and billing core, an outside
 * program shipped as the plug-in file that InnerController copies, loads and binds
 * (assets/sp_core.apk here is only a placeholder; this class is found on the class path).
 * It answers every call synchronously: init succeeds, login signs in a made-up player of the
 * game, logout forgets them, pay answers unpaid unless a test's own call setNextPayPaid(true)
 * made the next one paid, and game data is kept for tests to read (getLastGameData()).
 */
package com.sp.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.sp.sdk.core.callback.SPInitCallback;
import com.sp.sdk.core.callback.SPLoginCallback;
import com.sp.sdk.core.callback.SPLogoutCallback;
import com.sp.sdk.core.callback.SPPayCallback;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SPService extends Service {

    private static final String TAG = "SPService";

    private static final AtomicInteger playerCounter = new AtomicInteger(0);
    private static final AtomicBoolean nextPayPaid = new AtomicBoolean(false);
    private static volatile GameData lastGameData;

    private GameParams gameParams;
    private LoginResponse currentPlayer;

    /**
     * Test hook: makes the next pay answer paid (status 1); reset after that pay.
     */
    public static void setNextPayPaid(boolean paid) {
        nextPayPaid.set(paid);
    }

    /**
     * Test hook: the GameData last given to doGameData.
     */
    public static GameData getLastGameData() {
        return lastGameData;
    }

    private final ISPService.Stub binder = new ISPService.Stub() {

        @Override
        public void doInit(GameParams params, SPInitCallback callback) {
            Log.i(TAG, "doInit game_id=" + params.getGameId());
            gameParams = params;
            if (callback != null) {
                callback.onResult(1, "初始化成功");
            }
        }

        @Override
        public void doLogin(SPLoginCallback callback) {
            LoginResponse response = new LoginResponse();
            response.setUsername("sp" + gameParams.getGameId() + "_" + playerCounter.incrementAndGet());
            response.setSession_id(UUID.randomUUID().toString());
            response.setToken(UUID.randomUUID().toString().replace("-", ""));
            response.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
            response.setMoney(0);
            response.setStatus(1);
            response.setMsg("登录成功");
            currentPlayer = response;
            Log.i(TAG, "doLogin " + response.getUsername());
            if (callback != null) {
                callback.onResult(response);
            }
        }

        @Override
        public void doLogout(SPLogoutCallback callback) {
            int code;
            String msg;
            if (currentPlayer != null) {
                Log.i(TAG, "doLogout " + currentPlayer.getUsername());
                currentPlayer = null;
                code = 1;
                msg = "注销成功";
            } else {
                code = 0;
                msg = "当前没有登录的玩家";
            }
            if (callback != null) {
                callback.onResult(code, msg);
            }
        }

        @Override
        public void doPay(PayOrder payOrder, SPPayCallback callback) {
            PayOrder result = new PayOrder();
            result.setMoney(payOrder.getMoney());
            result.setExtendInfo(payOrder.getExtendInfo());
            if (nextPayPaid.getAndSet(false)) {
                result.setStatus(1);
                result.setMsg("支付成功");
            } else {
                result.setStatus(404);
                result.setMsg("用户取消支付");
            }
            Log.i(TAG, "doPay money=" + result.getMoney() + " status=" + result.getStatus());
            if (callback != null) {
                callback.onResult(result);
            }
        }

        @Override
        public void doGameData(GameData gameData) {
            Log.i(TAG, "doGameData type=" + gameData.getDataType() + " role=" + gameData.getRoleName());
            lastGameData = gameData;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
