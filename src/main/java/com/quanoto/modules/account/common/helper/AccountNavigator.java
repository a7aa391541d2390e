package com.quanoto.modules.account.common.helper;

import android.content.Context;

import com.quanoto.core.center.router.ActivityRouter;
import com.quanoto.modules.track.SkipAction;
import com.netease.loginapi.NEConfig;

/**
 * The account pages' links into the URS security centre.
 */
public class AccountNavigator {

    /**
     * Opens the security centre's "offline" module (help for an account that can't sign in), the
     * same centre the change-phone flow opens for its "offAccountChange" module.
     */
    public static void openProblemPage(Context context, SkipAction skipAction) {
        ActivityRouter.with(context)
                .url(String.format("https://aq.reg.163.com/yd/appin?module=offline&id=%s", NEConfig.getId()))
                .putExtra("com_quanoto_modules_track_skip_action", skipAction)
                .start();
    }
}
