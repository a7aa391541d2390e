// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login;

import android.app.Activity;

/**
 * The host's login configuration: the pages' theme, its page hook, its login style and auth config
 * (none set), and the hook that replaces the second-auth page. No host login callback is set in this
 * app, so a cancelled login is told to nobody.
 */
public class LoginConfig {
    private static final LoginConfig INSTANCE = new LoginConfig();

    public int mTheme;
    public ActivityHookListener activityHookListener;
    /** Set by a host that opens its own second-auth page instead of the SDK's. */
    public Object onLaunchSecondAuthActivity;

    public static LoginConfig getInstance() {
        return INSTANCE;
    }

    public LoginStyle getStyle() {
        return null;
    }

    public Object getAuthConfig() {
        return null;
    }

    public void notifyLoginCancelled(Activity activity) {
    }
}
