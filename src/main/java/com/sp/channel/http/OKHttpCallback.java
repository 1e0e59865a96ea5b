/*
 * Turns OkHttp's raw callback into two hooks. A successful body is read as text and, when the
 * subclass fixes a concrete type argument, parsed with Gson into that type. Transport errors,
 * non-2xx statuses, body read errors and JSON parse errors all go to onFailure(Exception).
 */
package com.sp.channel.http;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class OKHttpCallback<T> implements Callback {

    @Override
    public void onFailure(Call call, IOException e) {
        onFailure(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (response.isSuccessful()) {
                Class<T> typeClass = null;
                try {
                    // Any exception here, such as a ClassCastException when the subclass is raw or
                    // its type argument is itself generic, leaves typeClass null, so onSuccess
                    // then gets a null entity.
                    typeClass = (Class<T>) getActualTypeClass(this.getClass());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String result = response.body().string();
                if (typeClass != null) {
                    Gson gson = new Gson();
                    T t = gson.fromJson(result, typeClass);
                    onSuccess(result, t);
                } else {
                    onSuccess(result, null);
                }
            } else {
                response.close();
                onFailure(new Exception("ERROR: " + response.code() + "   ERROR_MSG: " + response.message()));
            }
        } catch (IOException | JsonParseException e) {
            onFailure(e);
        }
    }

    public abstract void onSuccess(String result, T entity);

    public abstract void onFailure(Exception e);

    /**
     * This only works for a direct parameterized subclass: for new OKHttpCallback<User>(){}, the
     * generic superclass is OKHttpCallback<User>, and index 0 yields User.class.
     */
    public static Class<?> getActualTypeClass(Class<?> clazz) {
        ParameterizedType pt = (ParameterizedType) clazz.getGenericSuperclass();
        return (Class<?>) pt.getActualTypeArguments()[0];
    }
}
