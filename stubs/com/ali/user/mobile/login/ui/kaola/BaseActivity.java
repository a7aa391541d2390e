// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.login.ui.kaola;

import androidx.appcompat.app.AppCompatActivity;

/** The base of the SDK's login screens; it keeps the status of the last login request. */
public class BaseActivity extends AppCompatActivity {

    private int lastRequestStatus;

    public void setLastRequestStatus(int status) {
        this.lastRequestStatus = status;
    }

    public int getLastRequestStatus() {
        return lastRequestStatus;
    }
}
