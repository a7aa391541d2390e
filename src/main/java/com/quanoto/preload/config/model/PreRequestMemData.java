/*
 * Describes one value a pre-request keeps in memory: its cache key, a type name and a default.
 */
package com.quanoto.preload.config.model;

import java.io.Serializable;

/**
 * 需要内存缓存的数据
 */
public class PreRequestMemData implements Serializable {

    /**
     * 内存缓存的key
     */
    private String key;

    /**
     * 数据类型
     */
    private String type;

    /**
     * 默认值
     */
    private String defaultData;

    /**
     * All three fields are plain strings; the default is kept as text here whatever type names,
     * and nothing in this class converts it.
     */
    public String getDefaultData() {
        return defaultData;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public void setDefaultData(String defaultData) {
        this.defaultData = defaultData;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(String type) {
        this.type = type;
    }
}
