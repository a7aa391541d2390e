// Stand-in for the NIM SDK's login (com.netease.nimlib.sdk.auth.LoginInfo): the chat-room server's SDK is served
// by no registry. The chat account and its token.
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
