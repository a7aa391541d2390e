package com.quanoto.klweb.wv.js.manager;

import com.alibaba.fastjson.JSONObject;

/**
 * Turns a handler's JSON result into the string sent back to the page.
 */
public interface WVResultConverter<T> {

    public abstract String transKlResultToWV(JSONObject jsonObject);
}
