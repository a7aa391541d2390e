// Stand-in for the NIM SDK's account service (com.netease.nimlib.sdk.auth.AuthService): the chat-room server's SDK
// is served by no registry. Logs the user's chat account in.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    InvocationFuture<LoginInfo> login(LoginInfo info);
}
