package com.quanoto.modules.account.common.dot;

import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.TrackReporter;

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
}
