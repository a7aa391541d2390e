package com.quanoto.spring.helper;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.message.model.CommonMessageList;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The other version's message requests. A box's page of messages is this version's request
 * (modules.message.api.MessageApi): the same box type, cursor and page size, answered as a
 * CommonMessageList.
 */
public class MessageApi {

    /** Chosen: the tree names no path for marking every message read. */
    static final String PATH_MARK_ALL_READ = "/api/user/messageBox/readAll";

    /**
     * Asks for pageSize messages of boxType after lastMessageId (null: the newest page); the page
     * reaches callback.onSuccess, a failure its onFailure with the code and message.
     */
    public void requestMessageList(int boxType, Long lastMessageId, int pageSize,
                                   final ResponseCallbacks.ResultCallback callback) {
        com.quanoto.modules.message.api.MessageApi.getMessageList(boxType, lastMessageId, pageSize,
                new RequestCallbacks.RequestCallback2<CommonMessageList>() {
                    @Override
                    public void onSuccess(CommonMessageList result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }

    /** The interactive page's name for the same page request. */
    public void fetchMessages(int boxType, Long lastMessageId, int pageSize,
                              ResponseCallbacks.ResultCallback callback) {
        requestMessageList(boxType, lastMessageId, pageSize, callback);
    }

    /** Marks every message of the user read (after a customer-service chat was left). */
    public static void markAllRead(final ResponseCallbacks.ResultCallback callback) {
        new HttpRequests().post(ApiConfig.HOST, PATH_MARK_ALL_READ, new HashMap<String, String>(),
                RequestHeaders.buildCommonHeaders(), PATH_MARK_ALL_READ,
                new ReplyResponseListener(null, callback));
    }

    /** A request that only succeeds or fails: the answer's body, or the code and message. */
    public static class ReplyResponseListener implements HttpRequests.ErrorCallback {
        final MessageApi api;
        final ResponseCallbacks.ResultCallback callback;

        public ReplyResponseListener(MessageApi api, ResponseCallbacks.ResultCallback callback) {
            this.api = api;
            this.callback = callback;
        }

        @Override
        public void onSuccess(JSONObject body) {
            callback.onSuccess(body);
        }

        @Override
        public void onError(int errorCode, String msg) {
            callback.onFailure(errorCode, msg);
        }
    }
}
