package com.sp.channel.callback;

public interface ChExitListener {
    void onExit(int code, String msg);
}
