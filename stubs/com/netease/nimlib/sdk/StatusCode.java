// Stand-in for the NIM chat-room SDK's login state (com.netease.nimlib.sdk.StatusCode): the chat-room server's
// SDK is served by no registry. The states the live chat compares; wontAutoLogin: the SDK will not log in again
// by itself (the user was put out of the room).
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    LOGINED,
    KICKOUT;

    public boolean wontAutoLogin() {
        return this == KICKOUT;
    }
}
