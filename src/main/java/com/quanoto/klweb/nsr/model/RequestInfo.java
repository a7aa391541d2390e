/*
 * Describes one HTTP request by host, path, method, JSON params and headers. toString returns the
 * whole object serialized as JSON by fastjson.
 */
package com.quanoto.klweb.nsr.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.annotation.NotProguard;

import java.io.Serializable;
import java.util.Map;

public class RequestInfo implements NotProguard, Serializable {

    /**
     * 请求host
     */
    public String host;

    /**
     * 请求path
     */
    public String path;

    /**
     * 请求方法
     */
    public String method;

    /**
     * 请求参数 json object
     */
    public JSONObject params;

    /**
     * 请求头
     */
    public Map<String, String> headers;

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
