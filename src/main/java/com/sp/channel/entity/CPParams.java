package com.sp.channel.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * CP 登陆参数
 */
public class CPParams {

    private String cpName;
    private Map<String, String> params = new LinkedHashMap<>();

    public CPParams(String cpName) {
        this.cpName = cpName;
    }

    public String getCpName() {
        return cpName;
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }
}
