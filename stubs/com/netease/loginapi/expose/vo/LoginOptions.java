// Stand-in for the URS sign-in SDK's login options (com.netease.loginapi): only the account kinds
// that the sign-in forms name. The SDK stand-in signs no one in.
package com.netease.loginapi.expose.vo;

public class LoginOptions {

    public enum AccountType {
        MOBILE,
        EMAIL
    }

    public LoginOptions() {
    }

    public LoginOptions(AccountType accountType) {
    }
}
