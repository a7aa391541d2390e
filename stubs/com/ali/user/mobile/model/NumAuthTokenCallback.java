// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.model;

/** The answer of {@code NumberAuthService.getLoginToken}. */
public interface NumAuthTokenCallback {

    void onGetAuthTokenSuccess(String token);

    void onGetAuthTokenFail(int errorCode, String errorMessage);
}
