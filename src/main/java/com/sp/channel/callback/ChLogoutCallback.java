package com.sp.channel.callback;

public interface ChLogoutCallback {
    void onResult(int status, String msg);
}
