package com.taobao.android.artry.adapter;

import com.alibaba.fastjson.JSONObject;

/**
 * Hands a try-on request's answer back to whoever asked (a web page's bridge call, a native
 * page).
 */
public interface IResultSender {

    void sendResult(boolean success, JSONObject result);
}
