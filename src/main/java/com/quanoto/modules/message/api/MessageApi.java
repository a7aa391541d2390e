package com.quanoto.modules.message.api;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.message.model.CommonMessageList;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.ResponseParsers;

import java.util.HashMap;
import java.util.Map;

import app.message.UnreadMessageUpdater;

/** Requests of a message box's page (CommonMessageActivity). */
public class MessageApi {
    /** The tree names no path for a box's message list; this one sits beside the box list's path. */
    public static final String PATH_MESSAGE_LIST = "/gw/appmessage/user/messageList";

    /**
     * Asks for pageSize messages of boxType after lastMessageId (null: the newest page); the box's
     * page comes back parsed, a failure as its code and message.
     */
    public static void getMessageList(int boxType, Long lastMessageId, int pageSize,
                                      final RequestCallbacks.RequestCallback2<CommonMessageList> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("boxType", String.valueOf(boxType));
        params.put("pageSize", String.valueOf(pageSize));
        if (lastMessageId != null) {
            params.put("messageId", String.valueOf(lastMessageId));
        }
        new QuanotoRequestEngine().requestApi(ApiHosts.getGatewayHost(), PATH_MESSAGE_LIST, null, params,
                PATH_MESSAGE_LIST, ResponseParsers.objectParser(CommonMessageList.class),
                new QuanotoRequestEngine.NetCallback<CommonMessageList>() {
                    @Override
                    public void onSuccess(CommonMessageList data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int code, String message, Object extra) {
                        callback.onFail(code, message);
                    }
                });
    }

    /** After a box was read: fetches the boxes' unread counts again, from the given cause. */
    public static void updateMessageState(int from) {
        UnreadMessageUpdater.fetchUnreadCount(from);
    }
}
