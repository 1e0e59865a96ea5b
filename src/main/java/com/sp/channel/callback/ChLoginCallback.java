package com.sp.channel.callback;

import com.sp.channel.entity.XLoginResponse;

public interface ChLoginCallback {
    void onResult(XLoginResponse response);
}
