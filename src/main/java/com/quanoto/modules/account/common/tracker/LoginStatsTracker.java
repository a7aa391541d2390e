package com.quanoto.modules.account.common.tracker;

import app.status.AccountTracker;

/** Counts the URS logins of the sign-in page in the login monitoring: their way, outcome and error. */
public class LoginStatsTracker {

    public static void track(boolean success, int loginWay, String errorInfo) {
        AccountTracker.trackLoginIndexes("ursLogin", String.valueOf(loginWay), errorInfo, null, null, success);
    }
}
