// Stand-in for the NIM SDK's entry point (com.netease.nimlib.sdk.NIMClient): the chat-room server's SDK is served
// by no registry, and no chat-room server can be reached, so every call through its services fails: the
// callback hears onFailed(-1) once the main thread is free.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

public final class NIMClient {

    private NIMClient() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        if (service == AuthService.class) {
            return (T) (AuthService) info -> failed();
        }
        if (service == ChatRoomService.class) {
            return (T) (ChatRoomService) data -> failed();
        }
        return null;
    }

    static <T> InvocationFuture<T> failed() {
        return callback -> new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onFailed(-1);
            }
        });
    }
}
