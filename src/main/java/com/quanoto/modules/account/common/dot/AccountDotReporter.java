package com.quanoto.modules.account.common.dot;

import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.TrackReporter;

import app.status.AccountTracker;
import app.util.AppContextHolder;

/**
 * Dots of the register page.
 */
public class AccountDotReporter {

    /** The third-party sign-in hint shown after too many codes. */
    public static void dotThirdPartyLoginHint() {
        TrackReporter.track(AppContextHolder.getAppContext(), new ResponseAction().startBuild().buildZone("收不到验证码").commit());
    }

    /** The click on "register". */
    public static void dotRegisterClick() {
        TrackReporter.track(AppContextHolder.getAppContext(), new ClickAction().startBuild().buildActionType("点击").buildZone("注册").commit());
    }

    /**
     * The outcome of a sign-in of the new sign-in page: its login type, the part that answered (null, "API"),
     * the code and message of a failure, and the step it ended at.
     */
    public static void reportLogin(int loginType, boolean success, String source, int code, String message, int step) {
        AccountTracker.trackLoginService("login_" + step, String.valueOf(loginType), source, String.valueOf(code), message, success, null);
    }

    /** A link of the sign-in forms (e.g. "Problem"). */
    public static void report(String zone) {
        TrackReporter.track(AppContextHolder.getAppContext(), new ClickAction().startBuild().buildActionType("点击").buildZone(zone).commit());
    }
}
