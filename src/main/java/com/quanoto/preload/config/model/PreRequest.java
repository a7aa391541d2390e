/*
 * Describes one API call to start ahead of time for a matched route. It holds the API version,
 * whether to go through the gateway, which results to keep in memory (each with a key, type and
 * default), an optional request template, and login, encoding and caching flags. It is a plain
 * bean: nothing here checks or combines the fields.
 */
package com.quanoto.preload.config.model;

import java.io.Serializable;
import java.util.List;

/**
 * 预请求的api配置
 */
public class PreRequest implements Serializable {

    /**
     * 预请求的接口版本号
     */
    private String apiVersion;

    /**
     * 是否使用网关
     */
    private boolean gw = true;

    /**
     * 需要内存缓存的数据
     */
    private List<PreRequestMemData> data;

    /**
     * 预请求模板
     */
    private PreRequestTemplate requestTemplate;

    /**
     * 是否需要登录信息
     */
    private boolean needLogin;

    /**
     * 是否加密
     */
    private boolean needEncode;

    /**
     * 是否需要缓存， 默认不需要
     */
    private boolean needCache;

    public String getApiVersion() {
        return apiVersion;
    }

    /**
     * Returns the list as stored, which may be null when no memory data was configured.
     */
    public List<PreRequestMemData> getData() {
        return data;
    }

    public PreRequestTemplate getRequestTemplate() {
        return requestTemplate;
    }

    /**
     * Defaults to true, so a request goes through the gateway unless it is explicitly set to
     * false.
     */
    public boolean isGw() {
        return gw;
    }

    public boolean isNeedCache() {
        return needCache;
    }

    /**
     * Defaults to false, like needLogin and needCache, because the field is a primitive boolean
     * with no initializer.
     */
    public boolean isNeedEncode() {
        return needEncode;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void setData(List<PreRequestMemData> data) {
        this.data = data;
    }

    public void setGw(boolean gw) {
        this.gw = gw;
    }

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    public void setNeedEncode(boolean needEncode) {
        this.needEncode = needEncode;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public void setRequestTemplate(PreRequestTemplate requestTemplate) {
        this.requestTemplate = requestTemplate;
    }
}
