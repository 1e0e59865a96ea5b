/*
 * Application class whose startup only delegates to the channel application base class.
 */
package com.sp.sdk.core;

import com.sp.channel.ChannelApplication;

public class GameApplication extends ChannelApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
