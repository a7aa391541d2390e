// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks; written from its
// callers. There is no payment server: no business of the SDK ends paid.
package com.netease.epay.sdk.base.core;

/** The account the SDK runs for, as the SDK keeps it. */
public class UserCredentialsInternal {

    public enum LoginType {
        LOGINID, CHANNELWALLET
    }

    public final LoginType loginType;
    public final String loginId;
    public final String loginToken;
    public final String loginKey;

    public UserCredentialsInternal(LoginType loginType, String loginId, String loginToken, String loginKey) {
        this.loginType = loginType;
        this.loginId = loginId;
        this.loginToken = loginToken;
        this.loginKey = loginKey;
    }
}
