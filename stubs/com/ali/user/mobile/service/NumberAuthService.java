// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.service;

import com.ali.user.mobile.model.NumAuthTokenCallback;

/** One-tap sign-in with the SIM's phone number. */
public interface NumberAuthService {

    /** Fetches the masked number ahead of the login page. */
    void preFecth();

    /** Asks the carrier for a login token of the SIM's number; the answer comes to the callback. */
    void getLoginToken(NumAuthTokenCallback callback);
}
