package com.quanoto.modules.account.login;

import android.content.Context;

import account.AccountService;
import app.activity2.ActivityResultListener;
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

    /** The signed-in account's name, or null when there is no account service. */
    public static String getAccountId() {
        try {
            return account().getUserName();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Signs the current account out through the account service. */
    public static void logout(Context context) {
        try {
            account().logout(context);
        } catch (RuntimeException e) {
            // no account service registered: nothing to sign out
        }
    }

    /** Opens the sign-in screen; the listener hears the result for the request code. */
    public static void startLogin(Context context, String trigger, int requestCode, ActivityResultListener listener) {
        if (context != null) {
            account().startLogin(context, trigger, requestCode, listener);
        }
    }
}
