// Stand-in for the Qiyu/NIM IM SDK's API (com.qiyukf.nimlib.sdk.auth): the account and token the IM
// link signs in with (no session is ever created: the chat stand-in has no server).
package com.qiyukf.nimlib.sdk.auth;

import java.io.Serializable;

public class LoginInfo implements Serializable {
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
