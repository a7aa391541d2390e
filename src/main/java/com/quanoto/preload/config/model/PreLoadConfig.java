/*
 * Holds the preload configuration as a list of items, each pairing a route with its pre-requests.
 */
package com.quanoto.preload.config.model;

import java.io.Serializable;
import java.util.List;

/**
 * 拦截配置
 */
public class PreLoadConfig implements Serializable {
    private List<PreLoadConfigItem> list;

    public List<PreLoadConfigItem> getList() {
        return list;
    }

    public void setList(List<PreLoadConfigItem> list) {
        this.list = list;
    }
}
