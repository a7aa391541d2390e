/*
 * Receives the outcome of a message-list request; both handlers have empty bodies, so success data
 * and failures are both discarded.
 */
package com.quanoto.modules.message.widget;

import com.quanoto.modules.message.model.CommonMessageList;

import f.h.c0.n.j.DataRequest;

public final class MessageListCallback implements DataRequest.Callback<CommonMessageList> {
    public MessageListCallback() {
    }

    @Override
    public final void onSuccess(CommonMessageList commonMessageList) {
    }

    @Override
    public final void onFail(int errorCode, String errorMsg) {
    }
}
