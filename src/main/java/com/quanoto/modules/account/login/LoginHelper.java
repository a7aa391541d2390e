package com.quanoto.modules.account.login;

import android.content.Context;

import account.AccountService;
import account.ServiceRegistry;

/**
 * Static shortcuts to the account service's sign-in state, for screens that only ask "signed in?"
 * or send the user to sign in.
 */
public final class LoginHelper {

    private LoginHelper() {
    }

    private static AccountService account() {
        return ServiceRegistry.getService(AccountService.class);
    }

    public static boolean isLogin() {
        try {
            return account().isLogin();
        } catch (RuntimeException e) {
            // no account service registered: treated as signed out
            return false;
        }
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    public static boolean isVipUser() {
        if (!isLogin()) {
            return false;
        }
        try {
            return account().isVip();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * True when signed in; otherwise opens the sign-in screen and gives false.
     */
    public static boolean checkLogin(Context context) {
        if (isLogin()) {
            return true;
        }
        if (context != null) {
            account().login(context);
        }
        return false;
    }
}
