// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks; written from its
// callers. There is no payment server: no business of the SDK ends paid.
package com.netease.epay.sdk.core;

import com.netease.epay.sdk.base.core.UserCredentialsInternal;

/** The app's account handed to the SDK: a login id with its token and key. */
public final class UserCredentials {

    private final String loginId;
    private final String loginToken;
    private final String loginKey;

    private UserCredentials(BuildLoginId builder) {
        this.loginId = builder.loginId;
        this.loginToken = builder.loginToken;
        this.loginKey = builder.loginKey;
    }

    public UserCredentialsInternal intern() {
        return new UserCredentialsInternal(UserCredentialsInternal.LoginType.LOGINID, loginId, loginToken, loginKey);
    }

    public static final class BuildLoginId {
        private String loginId;
        private String loginToken;
        private String loginKey;

        public BuildLoginId loginId(String loginId) {
            this.loginId = loginId;
            return this;
        }

        public BuildLoginId loginToken(String loginToken) {
            this.loginToken = loginToken;
            return this;
        }

        public BuildLoginId loginKey(String loginKey) {
            this.loginKey = loginKey;
            return this;
        }

        public UserCredentials build() {
            return new UserCredentials(this);
        }
    }
}
