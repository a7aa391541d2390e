// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.login.ui;

/** The view of the one-tap login with the SIM's number. */
public interface OneKeyLoginView extends BaseLoginView {

    void onNeedVerifyMobileForReg(String sessionId, String ctoken);
}
