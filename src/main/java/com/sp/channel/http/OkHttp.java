/*
 * Lazily creates one shared OkHttp instance and one shared OkHttpClient, then sends GET and
 * form-encoded POST requests asynchronously, with each result going to an OKHttpCallback. Because
 * get and post read the static client, getInstance must run first. Each getInstance call replaces
 * the stored Context.
 */
package com.sp.channel.http;

import android.content.Context;

import com.sp.channel.utils.XCommUtil;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/***********
 * @name okhttp调用

 ******************/
public class OkHttp {

    //超时时间
    private final static long CONNECT_TIME_OUT = 30000;

    private static OkHttp okHttp;
    private static Context mContext;
    private static OkHttpClient mOkHttpClient;

    public static OkHttp getInstance(Context context) {
        mContext = context;
        if (okHttp == null) {
            okHttp = new OkHttp();
        }
        if (mOkHttpClient == null) {
            // The client starts from a default instance, and newBuilder derives a copy with 30000
            // ms (30 s) connect, read and write timeouts. Only that configured copy is kept.
            mOkHttpClient = new OkHttpClient();
            mOkHttpClient = mOkHttpClient.newBuilder()
                    .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                    .readTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                    .build();
        }
        return okHttp;
    }

    private OkHttp() {
    }

    /**
     * 返回okhttpclient
     *
     * @return
     */
    public OkHttpClient getClient() {
        return mOkHttpClient;
    }

    /**
     * get请求
     *
     * @param url
     * @param params
     */
    public void get(String url, OkHttpParams params, OKHttpCallback httpCallback) {
        // If no client exists, the request is silently dropped and the callback is never invoked.
        if (mOkHttpClient != null) {
            // The query string is built from params by XCommUtil.getUrlWithParams.
            Request request = new Request.Builder().url(XCommUtil.getUrlWithParams(url, params)).build();
            Call call = mOkHttpClient.newCall(request);
            // enqueue returns at once, and the callback runs later on an OkHttp dispatcher thread,
            // not the caller's thread.
            call.enqueue(httpCallback);
        }
    }

    /**
     * post 请求
     *
     * @param url
     * @param params
     * @param httpCallback
     */
    public void post(String url, OkHttpParams params, OKHttpCallback httpCallback) {
        if (mOkHttpClient != null) {
            FormBody.Builder builder = new FormBody.Builder();
            // params must be non-null here. Each entry becomes one form field of an
            // application/x-www-form-urlencoded body.
            Map<String, String> map = params.getParams();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }

            FormBody formBody = builder.build();

            Request request = new Request.Builder().url(url).post(formBody).build();

            Call call = mOkHttpClient.newCall(request);
            call.enqueue(httpCallback);
        }
    }
}
