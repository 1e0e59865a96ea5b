package com.sp.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.sp.sdk.core.SPGameController;
import com.sp.sdk.core.callback.ExitListener;
import com.sp.sdk.core.callback.SPInitCallback;
import com.sp.sdk.core.callback.SPLoginCallback;
import com.sp.sdk.core.callback.SPLogoutCallback;
import com.sp.sdk.core.callback.SPPayCallback;
import com.sp.sdk.service.GameData;
import com.sp.sdk.service.LoginResponse;
import com.sp.sdk.service.PayOrder;

/**
 * An example game: only the game's part of using the SDK. Every callback's code and message is
 * logged (and printed).
 */
public class ExampleGameActivity extends Activity {

    private static final String TAG = "ExampleGame";

    private final SPGameController controller = SPGameController.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller.onCreate(this, savedInstanceState);
        controller.init(this, SPGameController.ORIENTATION_VERTICAL, new SPInitCallback() {
            @Override
            public void onResult(int code, String msg) {
                report("init", code, msg);
            }
        });
        controller.setLogoutListener(new SPLogoutCallback() {
            @Override
            public void onResult(int resultCode, String msg) {
                report("logout", resultCode, msg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.onDestroy(this);
    }

    public void login() {
        controller.login(new SPLoginCallback() {
            @Override
            public void onResult(LoginResponse response) {
                report("login", response.getStatus(), response.getMsg() + " username=" + response.getUsername());
            }
        });
    }

    public void enterGame() {
        GameData data = new GameData();
        data.setServerid("1");
        data.setServerName("S1");
        data.setRoleId("10001");
        data.setRoleName("hero");
        data.setLevel("1");
        controller.setGameData(data, 2);
        report("gameData", 2, "role " + data.getRoleName() + " on server " + data.getServerid());
    }

    public void pay() {
        controller.pay("6", "60 gold", "60 gold for 6 yuan", "example-order", new SPPayCallback() {
            @Override
            public void onResult(PayOrder order) {
                report("pay", order.getStatus(), order.getMsg() + " order=" + order.getOrderid() + " money=" + order.getMoney());
            }
        });
    }

    public void exit() {
        controller.exit(new ExitListener() {
            @Override
            public void onExit(int code, String msg) {
                report("exit", code, msg);
            }
        });
    }

    private void report(String call, int code, String msg) {
        String line = call + ": code=" + code + " msg=" + msg;
        Log.i(TAG, line);
        System.out.println(line);
    }
}
