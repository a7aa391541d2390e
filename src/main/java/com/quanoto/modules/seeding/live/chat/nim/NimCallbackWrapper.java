package com.quanoto.modules.seeding.live.chat.nim;

import com.netease.nimlib.sdk.RequestCallback;
import com.quanoto.modules.brick.component.RequestCallbacks;

/**
 * Hands how a chat-room SDK call ended on to the page's callback, only while its owner (the page)
 * lives: success as onSuccess, a failure code as onFail(code, null), an exception as onFail(-1, its
 * message).
 */
public class NimCallbackWrapper<T> implements RequestCallback<T> {

    private final RequestCallbacks.LifefulRequestCallback1<T> mCallback;

    public NimCallbackWrapper(RequestCallbacks.RequestCallback2<T> callback, Object owner) {
        mCallback = new RequestCallbacks.LifefulRequestCallback1<>(callback, owner);
    }

    @Override
    public void onSuccess(T result) {
        mCallback.onSuccess(result);
    }

    @Override
    public void onFailed(int code) {
        mCallback.onFail(code, null);
    }

    @Override
    public void onException(Throwable exception) {
        mCallback.onFail(-1, exception == null ? null : exception.getMessage());
    }
}
