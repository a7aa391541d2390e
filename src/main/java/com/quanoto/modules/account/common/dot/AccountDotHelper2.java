package com.quanoto.modules.account.common.dot;

import android.content.Context;
import android.view.View;

import com.quanoto.modules.track.click.ClickTracker;

/**
 * Dots of the new sign-in forms.
 */
public final class AccountDotHelper2 {

    public static final AccountDotHelper2 INSTANCE = new AccountDotHelper2();

    private AccountDotHelper2() {
    }

    /** The click on "get code" of the phone sign-in form. */
    public static void dotGetSmsCode(Context context) {
        AccountDotTracker.trackFetchCode(context);
    }

    /** A sign-in button whose clicks the click tracking records. */
    public static void trackClickView(View view) {
        ClickTracker.trackView(view);
    }

    /** The dot position of a sign-in way: its login type and its pass type. */
    public static String getDotCode(int loginType, int passType) {
        return loginType + "_" + passType;
    }
}
