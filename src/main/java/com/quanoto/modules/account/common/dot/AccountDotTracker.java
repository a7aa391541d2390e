package com.quanoto.modules.account.common.dot;

import android.content.Context;

import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.TrackReporter;

/**
 * Dots of the phone forms that bind or sign in with a Taobao account.
 */
public final class AccountDotTracker {

    private AccountDotTracker() {
    }

    /** The click on "get code" of a phone form. */
    public static void trackFetchCode(Context context) {
        TrackReporter.track(context, new ClickAction().startBuild().buildActionType("点击").buildZone("获取验证码").commit());
    }
}
