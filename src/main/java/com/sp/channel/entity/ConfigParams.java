package com.sp.channel.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置参数(plugin_config.properties 的内容)
 */
public class ConfigParams {

    private final Map<String, String> params = new HashMap<>();

    public ConfigParams(Map<?, ?> params) {
        if (params != null) {
            for (Map.Entry<?, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    this.params.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
    }

    /**
     * @return 参数值, 不存在时为 null
     */
    public String getString(String key) {
        return params.get(key);
    }

    /**
     * @return 参数的整数值, 不存在或不是数字时为 0
     */
    public int getInt(String key) {
        String value = params.get(key);
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
