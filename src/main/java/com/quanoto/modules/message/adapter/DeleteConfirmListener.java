/*
 * Runs when the user confirms a deletion. It posts the message id to the deletemessage path on the
 * gateway host, and it picks the result callback according to which adapter was supplied.
 */
package com.quanoto.modules.message.adapter;

import com.quanoto.modules.message.model.MessageViewV300;

import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.ResponseParsers;

import java.util.HashMap;
import java.util.Map;

public class DeleteConfirmListener implements DialogCallbacks.DialogClickListener {

    /**
     * Each constructor sets exactly one of adapter and logisticsAdapter and leaves the other null.
     * onClick relies on this to choose the callback.
     */
    public final AfterSaleAndLogisticsAdapter adapter;
    public final LogisticsAssistanceAdapter logisticsAdapter;
    public final MessageViewV300 message;

    public DeleteConfirmListener(AfterSaleAndLogisticsAdapter adapter, MessageViewV300 message) {
        this.adapter = adapter;
        this.logisticsAdapter = null;
        this.message = message;
    }

    public DeleteConfirmListener(LogisticsAssistanceAdapter adapter, MessageViewV300 messageTemp) {
        this.adapter = null;
        this.logisticsAdapter = adapter;
        this.message = messageTemp;
    }
    @Override
    public void onClick() {
        RequestBuilder<String> request = new RequestBuilder<String>();
        request.setResponseParser(ResponseParsers.objectParser(String.class));
        request.setHost(ApiHosts.getGatewayHost());
        request.setPath("/gw/appmessage/user/deletemessage");
        Map<String, String> params = new HashMap<>();
        // The message id is sent as a string parameter. The list row itself is removed only when a
        // success result comes back.
        params.put("messageId", String.valueOf(message.getMessageId()));
        request.setParams(params);
        // A row of the logistics list is removed through DeleteResultCallback, an after-sale row
        // through DeleteCallback; either removes it only on success.
        if (logisticsAdapter != null) {
            request.setCallback(new DeleteResultCallback(this));
        } else {
            request.setCallback(new DeleteCallback(this));
        }
        new QuanotoRequestEngine().post(request);
    }
}
