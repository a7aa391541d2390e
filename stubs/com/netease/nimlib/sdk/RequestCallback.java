// Stand-in for the NIM chat-room SDK's call callback (com.netease.nimlib.sdk.RequestCallback): the chat-room
// server's SDK is served by no registry. How a call to the SDK ended; the live chat's senders implement it.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
