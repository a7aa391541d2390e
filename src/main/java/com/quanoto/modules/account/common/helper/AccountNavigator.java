package com.quanoto.modules.account.common.helper;

import android.content.Context;
import android.content.Intent;

import com.quanoto.core.center.router.ActivityRouter;
import com.quanoto.modules.account.login.LoginWebviewActivity;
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
        openPage(context, "offline", skipAction);
    }

    /**
     * Opens the given module of the security centre ("offline": can't sign in; "offlinePasswordFind":
     * forgotten password).
     */
    public static void openPage(Context context, String module, SkipAction skipAction) {
        ActivityRouter.with(context)
                .url(String.format("https://aq.reg.163.com/yd/appin?module=%s&id=%s", module, NEConfig.getId()))
                .putExtra("com_quanoto_modules_track_skip_action", skipAction)
                .start();
    }

    /** The find-password web page, opened as the old sign-in page's "忘记密码" link opens it. */
    public static void openPasswordRetrieve(Context context) {
        Intent intent = new Intent(context, LoginWebviewActivity.class);
        intent.putExtra("function", "getpassword");
        context.startActivity(intent);
    }
}
