// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login;

/**
 * The host's look of the login page (background, logo, one-step button, footer); the page reads it
 * only when the host set one, which none does here: every value is the page's own.
 */
public class LoginStyle {
    public static int getBackgroundImage() {
        return 0;
    }

    public static int getLogoIcon() {
        return 0;
    }

    public static String getLogoText() {
        return null;
    }

    public static void onOneStepLoginClick() {
    }

    public static String getOneStepLoginText() {
        return null;
    }

    public static int getOneStepLoginTextColor() {
        return 0;
    }

    public static int getFooterBackgroundColor() {
        return 0;
    }

    public static int getOneStepLoginBackgroundColor() {
        return 0;
    }
}
