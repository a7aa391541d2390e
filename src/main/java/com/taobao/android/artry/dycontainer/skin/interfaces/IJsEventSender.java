/*
 * Pushes a named event with a JSON payload toward the JS side.
 */
package com.taobao.android.artry.dycontainer.skin.interfaces;

import com.alibaba.fastjson.JSONObject;

public interface IJsEventSender {

    void sendEvent(String event, JSONObject data);
}
