/*
 * Reads the message centre's answer as a MessageBoxList and passes it to the callback. A parse
 * error or an empty result fails with code -90002, while request errors keep their own code.
 */
package com.quanoto.spring.helper;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.message.MessageBoxList;

import org.json.JSONObject;

/** The message centre's answer: its body read as the list of message boxes. */
public class MessageApiCallback implements HttpRequests.ErrorCallback {
    final MessageApi api;
    final ResponseCallbacks.ResultCallback callback;

    public MessageApiCallback(MessageApi api, ResponseCallbacks.ResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject body) {
        MessageBoxList boxes;
        try {
            // String.valueOf turns a null body into the text "null" instead of throwing here. Any
            // null result is left to the check below.
            boxes = JSON.parseObject(String.valueOf(body), MessageBoxList.class);
        } catch (RuntimeException e) {
            // Only runtime exceptions are caught here, which covers fastjson's parse errors.
            callback.onFailure(-90002, e.getMessage());
            return;
        }
        // A null result is reported with no message, unlike a parse error, which carries the
        // exception's text.
        if (boxes == null) {
            callback.onFailure(-90002, null);
            return;
        }
        callback.onSuccess(boxes);
    }

    @Override
    public void onError(int errorCode, String msg) {
        callback.onFailure(errorCode, msg);
    }
}
