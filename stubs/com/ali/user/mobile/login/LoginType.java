// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.login;

/** The account kinds a login page signs in with. */
public enum LoginType {
    QUANOTO_ACCOUNT("quanoto"),
    TAOBAO_ACCOUNT("taobao"),
    ALIPAY_ACCOUNT("alipay"),
    CHANNELWALLET("channelwallet");

    private final String type;

    LoginType(String type) {
        this.type = type;
    }

    /** The name a login parameter carries in {@code loginType}. */
    public String getType() {
        return type;
    }
}
