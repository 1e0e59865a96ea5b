package com.sp.channel.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * okhttp 请求参数, 按加入的顺序保存
 */
public class OkHttpParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    /**
     * 值为 null 时保存为空字符串(okhttp 的表单不接受 null)
     */
    public void put(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
