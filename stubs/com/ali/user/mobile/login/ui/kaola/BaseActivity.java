// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.login.ui.kaola;

import com.ali.user.mobile.login.ui.quanoto.temp.BaseAliLoginActivity;

/**
 * The base of the SDK's login screens, over the host's login contract; it keeps the login type
 * of the last login request.
 */
public class BaseActivity extends BaseAliLoginActivity {

    private int lastRequestStatus;

    public void setLastRequestStatus(int status) {
        this.lastRequestStatus = status;
    }

    public int getLastRequestStatus() {
        return lastRequestStatus;
    }
}
