package com.sp.channel.master;

import android.app.Activity;
import android.util.Log;

import com.sp.channel.callback.ChLoginCallback;
import com.sp.channel.callback.ChPayCallback;
import com.sp.channel.entity.CPParams;
import com.sp.channel.entity.ConfigParams;
import com.sp.channel.entity.XGameData;
import com.sp.channel.entity.XGameParams;
import com.sp.channel.entity.XLoginResponse;
import com.sp.channel.entity.XPayOrder;
import com.sp.channel.http.OKHttpCallback;
import com.sp.channel.http.OkHttp;
import com.sp.channel.http.OkHttpParams;
import com.sp.channel.utils.XCommUtil;

import org.json.JSONObject;

import java.util.Map;

/**
 * 平台接口: 激活、登陆、下单和角色数据上报。
 * 回调在 okhttp 的线程中执行。
 */
public class SPMasterAPI {

    private static final String TAG = "SPMasterAPI";

    private static class SPMasterAPIHolder {
        private static final SPMasterAPI INSTANCE = new SPMasterAPI();
    }

    private Activity mActivity;
    private volatile XGameParams mXGameParams = new XGameParams();
    private volatile XLoginResponse mLoginResponse;
    private volatile XPayOrder mXPayOrder;
    private volatile XGameData mXGameData;

    private SPMasterAPI() {
    }

    public static SPMasterAPI getInstance() {
        return SPMasterAPIHolder.INSTANCE;
    }

    /**
     * 启动: 补全接口地址, 读取游戏参数, 上报激活
     */
    public void active(Activity activity, ConfigParams configParams) {
        Constant.updataUrl();
        this.mActivity = activity;
        XGameParams gameParams = new XGameParams();
        gameParams.setGameId(configParams.getString(Constant.META_GAME_ID));
        gameParams.setGame(configParams.getString(Constant.META_GAME_NAME));
        gameParams.setGameAlias(configParams.getString(Constant.META_GAME_ALIAS));
        gameParams.setReferer(configParams.getString(Constant.META_CHANNELS));
        gameParams.setScreenOrientation(XCommUtil.getScreenDirection(activity));
        this.mXGameParams = gameParams;

        OkHttpParams params = new OkHttpParams();
        params.put("do", "active");
        params.put("game_id", gameParams.getGameId());
        params.put("game", gameParams.getGame());
        params.put("game_alias", gameParams.getGameAlias());
        params.put("referer", gameParams.getReferer());
        report(Constant.DATA_ACTIVE, params);
    }

    public XGameParams getXGameParams() {
        return mXGameParams;
    }

    /**
     * 平台登陆
     */
    public void splogin(CPParams cpParams, final ChLoginCallback callback) {
        OkHttpParams params = new OkHttpParams();
        params.put("cp", cpParams.getCpName());
        params.put("game_id", mXGameParams.getGameId());
        for (Map.Entry<String, String> entry : cpParams.getParams().entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        OkHttp.getInstance(mActivity).post(Constant.XSDK_LOGIN, params, new OKHttpCallback() {
            @Override
            public void onSuccess(String result, Object entity) {
                Log.i(TAG, "login: " + result);
                XLoginResponse response = new XLoginResponse();
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("status", -1) == 0) {
                        response.setStatus(1);
                        response.setMsg("登陆成功");
                        response.setMoney(0);
                        response.setUsername(object.optString("username"));
                        response.setSession_id(object.optString("session_id"));
                        response.setToken(object.optString("token"));
                        response.setTimestamp(object.optString("timestamp"));
                        mLoginResponse = response;
                    } else {
                        response.setStatus(404);
                        response.setMsg(object.optString("msg"));
                    }
                } catch (Exception e) {
                    response.setStatus(404);
                    response.setMsg(e.getMessage());
                }
                if (callback != null) {
                    callback.onResult(response);
                }
            }

            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "login failed: " + e.getMessage());
                if (callback != null) {
                    XLoginResponse response = new XLoginResponse();
                    response.setStatus(404);
                    response.setMsg(e.getMessage());
                    callback.onResult(response);
                }
            }
        });
    }

    /**
     * 平台登出
     */
    public void splogout() {
        mLoginResponse = null;
    }

    /**
     * 平台下单
     */
    public void spPay(String quantity, String productName, String description, String ext, final ChPayCallback callback) {
        XLoginResponse loginResponse = mLoginResponse;
        String username = loginResponse == null || loginResponse.getUsername() == null ? "" : loginResponse.getUsername();
        XGameData gameData = mXGameData;

        final XPayOrder order = new XPayOrder();
        order.setMoney(quantity);
        order.setProductname(productName);
        order.setProductdesc(description);
        order.setExtendInfo(ext);
        order.setAccount(username);
        mXPayOrder = order;

        OkHttpParams params = new OkHttpParams();
        params.put("game_id", mXGameParams.getGameId());
        params.put("username", username);
        params.put("serverid", gameData == null ? "" : gameData.getServerid());
        params.put("role_id", gameData == null ? "" : gameData.getRoleId());
        params.put("role_name", gameData == null ? "" : gameData.getRoleName());
        params.put("amount", quantity);
        params.put("product_name", productName);
        params.put("product_desc", description);
        params.put("ext", ext);
        OkHttp.getInstance(mActivity).post(Constant.XCHANNEL_PAY, params, new OKHttpCallback() {
            @Override
            public void onSuccess(String result, Object entity) {
                Log.i(TAG, "pay: " + result);
                order.setResult(result);
                order.setStatus(7);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.has("order_id")) {
                        order.setOrderid(object.optString("order_id"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onResult(order);
                }
            }

            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "pay failed: " + e.getMessage());
                order.setStatus(404);
                order.setMsg(e.getMessage());
                if (callback != null) {
                    callback.onResult(order);
                }
            }
        });
    }

    public XPayOrder getXPayOrder() {
        return mXPayOrder;
    }

    /**
     * 保存并上报角色数据
     */
    public void setGameData(XGameData data) {
        this.mXGameData = data;
        XLoginResponse loginResponse = mLoginResponse;
        OkHttpParams params = new OkHttpParams();
        params.put("do", "enter");
        params.put("game_id", mXGameParams.getGameId());
        params.put("username", loginResponse == null ? "" : loginResponse.getUsername());
        params.put("serverid", data.getServerid());
        params.put("server_name", data.getServerName());
        params.put("role_id", data.getRoleId());
        params.put("role_name", data.getRoleName());
        params.put("level", data.getLevel());
        params.put("data_type", String.valueOf(data.getDataType()));
        report(Constant.ENTER_DATA, params);
    }

    /**
     * 上报数据, 结果只记入日志
     */
    private void report(final String url, OkHttpParams params) {
        OkHttp.getInstance(mActivity).post(url, params, new OKHttpCallback() {
            @Override
            public void onSuccess(String result, Object entity) {
                Log.i(TAG, url + ": " + result);
            }

            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, url + " failed: " + e.getMessage());
            }
        });
    }
}
