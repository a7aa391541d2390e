// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.login;

/** The account kinds a login page signs in with. */
public enum LoginType {
    QUANOTO_ACCOUNT,
    TAOBAO_ACCOUNT,
    ALIPAY_ACCOUNT,
    CHANNELWALLET
}
