/*
 * Converts a message-list response into a MessagePage before giving it to the listener; errors
 * pass through. The org.json body is turned back into a string so fastjson can map it onto the
 * MessagePage class.
 */
package com.quanoto.spring.service;

import com.alibaba.fastjson.JSON;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.response.MessagePage;

class MessagePageCallback implements HttpRequests.ErrorCallback {
    final MessageService owner;
    final BaseApi.ResultCallback listener;

    MessagePageCallback(MessageService owner, BaseApi.ResultCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        listener.onFailure(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(org.json.JSONObject result) {
        MessagePage page = JSON.parseObject(result.toString(), MessagePage.class);
        listener.onSuccess(page);
    }
}
