package com.quanoto.klweb.wv.js.manager;

import com.alibaba.fastjson.JSONObject;

/**
 * Turns a handler's JSON result into the string sent back to the page.
 */
public interface WVResultConverter<T> {

    public abstract String transKlResultToWV(JSONObject jsonObject);

    /** The WindVane call's parameters in the form the app's bridge handler takes. */
    T transWvToKlParam(String wvParam);

    /** The name of the app's bridge method that answers the WindVane call. */
    String transWvToKlApi();
}
