package com.sp.channel.callback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sp.channel.entity.ConfigParams;
import com.sp.channel.entity.XGameData;

/**
 * What a channel SDK offers the game controller.
 */
public interface IChannelAPI {

    void init(Activity activity, ConfigParams configParams, ChInitCallback chInitCallback);

    void login(ChLoginCallback chLoginCallback);

    void logout();

    void setLogoutListener(ChLogoutCallback chLogoutCallback);

    void pay(String quantity, String productName, String description, String ext, ChPayCallback callBack);

    void setGameData(XGameData xGameData);

    void exit();

    void exit(ChExitListener chExitListener);

    void onCreate(Activity gameActivity, Bundle savedInstanceState);

    void onStart(Activity gameActivity);

    void onResume(Activity gameActivity);

    void onPause(Activity gameActivity);

    void onStop(Activity gameActivity);

    void onRestart(Activity gameActivity);

    void onNewIntent(Activity gameActivity, Intent intent);

    void onBackPressed(Activity gameActivity);

    void onActivityResult(Activity gameActivity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity gameActivity, int requestCode, String[] permissions, int[] grantResults);

    void onDestroy(Activity gameActivity);
}
