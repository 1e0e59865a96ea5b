package com.sp.channel.callback;

import com.sp.channel.entity.XPayOrder;

public interface ChPayCallback {
    void onResult(XPayOrder order);
}
