package com.sp.channel.callback;

public interface ChInitCallback {
    void onResult(int code, String msg);
}
