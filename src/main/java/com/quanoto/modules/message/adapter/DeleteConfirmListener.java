package com.quanoto.modules.message.adapter;

import com.quanoto.modules.message.model.MessageViewV300;

import common.lib.modules.dialog.DialogAction;
import common.lib.modules.net.RequestBuilder;
import common.lib.modules.net.SessionProvider;
import common.lib.modules.net.SuggestEngine;
import common.lib.modules.net.TypeUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs when the delete dialog is confirmed. It sends the message id to the delete path on the
 * session base url. The callback keeps this listener so the result can reach the same adapter and
 * message.
 */
public class DeleteConfirmListener implements DialogAction.DialogClickListener {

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
        request.setResponseParser(TypeUtils.createParser(String.class));
        request.setHost(SessionProvider.getBaseUrl());
        request.setPath("/gw/appmessage/user/deletemessage");
        Map<String, String> params = new HashMap<>();
        // The id is sent in its string form.
        params.put("messageId", String.valueOf(message.getMessageId()));
        request.setParams(params);
        // A row of the logistics list is removed through DeleteResultCallback, an after-sale row
        // through DeleteCallback; either removes it only on success.
        if (logisticsAdapter != null) {
            request.setCallback(new DeleteResultCallback(this));
        } else {
            request.setCallback(new DeleteCallback(this));
        }
        new SuggestEngine().sendRequest(request);
    }
}
