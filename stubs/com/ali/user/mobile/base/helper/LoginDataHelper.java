// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.base.helper;

import com.ali.user.mobile.rpc.login.model.LoginReturnData;

import java.util.Map;

/**
 * Turns a login answer into a session. No session is ever created here, so each call only
 * reports whether it was given data to process.
 */
public class LoginDataHelper {

    private LoginDataHelper() {
    }

    /** @return always false: no session is created from login data. */
    public static boolean processLoginReturnData(boolean notify, LoginReturnData data, Map<String, String> properties) {
        return false;
    }

    /** @return always false: no session is created from login data. */
    public static boolean processLoginReturnData(boolean notify, LoginReturnData data, String from) {
        return false;
    }
}
