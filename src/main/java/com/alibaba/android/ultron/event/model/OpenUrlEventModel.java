/*
 * Serializable bean that carries a page type, method, URL and two JSON parameter objects. Every
 * field starts as null and no setter checks its argument, so readers must handle null values
 * themselves.
 */
package com.alibaba.android.ultron.event.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class OpenUrlEventModel implements Serializable {

    String          pageType;
    String          method;
    String          url;
    JSONObject      params;
    JSONObject      queryParams;

    public String getMethod() {
        return method;
    }

    public String getPageType() {
        return pageType;
    }

    public JSONObject getParams() {
        return params;
    }

    public JSONObject getQueryParams() {
        return queryParams;
    }

    public String getUrl() {
        return url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public void setQueryParams(JSONObject queryParams) {
        this.queryParams = queryParams;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
