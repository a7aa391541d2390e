package com.quanoto.modules.message.adapter;

import com.quanoto.modules.message.model.MessageViewV300;

import common.app.module.dialog.DialogAction;
import common.app.module.network.HostConfig;
import common.app.module.network.ParserFactory;
import common.app.module.network.RequestConfig;
import common.app.module.network.SuggestEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs when the user confirms the delete dialog. It posts the message id to the delete endpoint.
 * The row is removed only when DeleteResultCallback gets a success.
 */
public class DeleteConfirmListener implements DialogAction.DialogClickListener {
    public final LogisticsAssistanceAdapter adapter;
    public final MessageViewV300 message;

    public DeleteConfirmListener(LogisticsAssistanceAdapter adapter, MessageViewV300 messageTemp) {
        this.adapter = adapter;
        this.message = messageTemp;
    }

    @Override
    public void onClick() {
        RequestConfig<String> req = new RequestConfig<>();
        req.setResponseParser(ParserFactory.create(String.class));
        req.setHost(HostConfig.getHost());
        req.setPath("/gw/appmessage/user/deletemessage");
        Map<String, String> map = new HashMap<>();
        // The id is sent as its decimal string.
        map.put("messageId", String.valueOf(message.getMessageId()));
        req.setParams(map);
        req.setCallback(new DeleteResultCallback(this));
        SuggestEngine engine = new SuggestEngine();
        engine.send(req);
    }
}
