// Stand-in for the NIM chat-room SDK's event observer (com.netease.nimlib.sdk.Observer): the chat-room
// server's SDK is served by no registry. Hears one kind of event of the SDK.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T event);
}
