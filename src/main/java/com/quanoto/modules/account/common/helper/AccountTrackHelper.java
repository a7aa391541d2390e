package com.quanoto.modules.account.common.helper;

import java.util.Map;

import app.status.AccountTracker;

/**
 * Records how a sign-in of the old sign-in page ended.
 */
public class AccountTrackHelper {

    /** The sign-in ended at the given step; a failure carries its record ({@code AccountModelBuilder.dotModel}). */
    public static void record(boolean success, int step, Map<String, String> dotModel) {
        if (dotModel == null) {
            AccountTracker.trackLoginService("login_" + step, null, null, null, null, success, null);
        } else {
            AccountTracker.trackLoginService("login_" + step, dotModel.get("api"), dotModel.get("code"),
                    dotModel.get("subCode"), dotModel.get("message"), success, dotModel.get("optType"));
        }
    }
}
