// Stand-in for the NIM SDK's pending call (com.netease.nimlib.sdk.InvocationFuture): the chat-room server's SDK
// is served by no registry. The caller's callback hears how the call ended.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
