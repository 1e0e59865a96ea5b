/*
 * Turns core SP login results into XLoginResponse objects for the callback stored by
 * SPChannelAPI.login. Success gives status 1 with the session data, and failure gives status 404.
 */
package com.sp.channel;

import cc.sp.sdk.core.SPCallback;
import cc.sp.sdk.core.SPGameSDK;
import cc.sp.sdk.entity.LoginResponse;

import com.sp.channel.entity.XLoginResponse;

class SPLoginCallback implements SPCallback<LoginResponse> {
    private final SPChannelAPI channelAPI;

    SPLoginCallback(SPChannelAPI channelAPI) {
        this.channelAPI = channelAPI;
    }

    public void onStartLogin(int status, String message) {

    }

    @Override
    public void onSuccess(int status, LoginResponse t) {
        // The username is given to SPGameSDK even when no login callback is set.
        SPGameSDK.defaultSDK().setUsername(t.getUsername());
        if (channelAPI.getChLoginCallback() != null) {
            XLoginResponse response = new XLoginResponse();
            response.setStatus(1);
            response.setMsg("登陆成功");
            response.setMoney(0.0);
            response.setSession_id(t.getSession_id());
            response.setTimestamp(t.getTimestamp());
            response.setToken(t.getToken());
            response.setUsername(t.getUsername());
            channelAPI.getChLoginCallback().onResult(response);
        }

    }

    public void onFailure(int code) {
        if (channelAPI.getChLoginCallback() != null) {
            XLoginResponse response = new XLoginResponse();
            response.setStatus(404);
            // Code 202 becomes a cancelled-login message; every other code becomes a generic login
            // failure.
            response.setMsg(code == 202 ? "用户取消登陆" : "登陆失败");
            channelAPI.getChLoginCallback().onResult(response);
        }
    }
}
