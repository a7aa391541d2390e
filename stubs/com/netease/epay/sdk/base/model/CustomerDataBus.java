// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks; written from its
// callers. There is no payment server: no business of the SDK ends paid.
package com.netease.epay.sdk.base.model;

import com.netease.epay.sdk.base.core.UserCredentialsInternal;

/** The data of one order/business that the app hands to the SDK. */
public class CustomerDataBus {

    public UserCredentialsInternal userCredentials;
    public String sessionId;
    public String orderId;
    public String appPlatformId;
    public String orderPlatformId;
    public String platformSign;
    public String platformSignExpireTime;
    public String timeStamp;
    public String appParam;
    /** When the wallet's web pages' login cookie expires (ms since 1970; 0: not given). */
    public long epayCookieExpTimeStamp;

    public UserCredentialsInternal.LoginType getUserLoginType() {
        return userCredentials == null ? null : userCredentials.loginType;
    }
}
