/*
 * Turns a postage reply into a QuanotoMessage with mWhat 2 and posts it on the application event
 * bus, so subscribers receive the result rather than whoever called PostageManager. Errors are
 * only logged at debug level.
 */
package com.quanoto.spring.service;

import com.quanoto.app.HTApplication;
import com.quanoto.common.utils.Logger;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.model.QuanotoMessage;

import org.json.JSONException;
import org.json.JSONObject;

class PostageCallback implements HttpRequests.ErrorCallback {
    final PostageManager postageManager;

    PostageCallback(final PostageManager manager) {
        postageManager = manager;
    }

    @Override
    public void onError(final int code,
                        final String msg) {
        Logger.debug("code:" + code + "--msg:" + msg);
    }

    @Override
    public void onSuccess(final JSONObject jsonObject) {
        Logger.debug("location-jsonObject:" + jsonObject);
        try {
            final QuanotoMessage message = new QuanotoMessage();
            message.mWhat = 2;
            // The message text is shippingTo and postage joined by a space. If either key is
            // missing, getString throws and nothing is posted.
            message.mObj = jsonObject.getString("shippingTo") + " " + jsonObject.getString("postage");
            HTApplication.getEventBus().post(message);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }
}
