// Stand-in for the Taobao login SDK (com.taobao.login4android). There is no account server:
// nobody is signed in, and a sign-in attempt is answered with a failed-login broadcast.
package com.taobao.login4android;

import android.content.Context;
import android.os.Bundle;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.login4android.constants.LoginEnvType;
import com.taobao.login4android.login.DefaultTaobaoAppProvider;
import com.taobao.login4android.session.ISession;

public final class Login {

    /** The signed-in session; there never is one. */
    public static volatile ISession session;

    private static volatile Context sContext;
    private static volatile DefaultTaobaoAppProvider sProvider;

    private Login() {
    }

    public static void init(Context context, String appKey, String version, LoginEnvType env,
                            DefaultTaobaoAppProvider provider) {
        sContext = context == null ? null : context.getApplicationContext();
        sProvider = provider;
        // The sign-in SDK's pages and helpers read the application context from its data provider.
        DataProviderFactory.getDataProvider().setContext(sContext);
    }

    public static boolean checkSessionValid() {
        return false;
    }

    public static String getSid() {
        return null;
    }

    public static String getUserId() {
        return null;
    }

    public static String getOldUserId() {
        return null;
    }

    public static String getNick() {
        return null;
    }

    public static String getOldNick() {
        return null;
    }

    public static String getUserName() {
        return null;
    }

    public static String getExtJson() {
        return null;
    }

    /** Sign-in cannot succeed: the listeners hear NOTIFY_LOGIN_FAILED. */
    public static void login(boolean showUI) {
        login(showUI, null);
    }

    public static void login(boolean showUI, Bundle bundle) {
        LoginBroadcastHelper.sendLoginBroadcast(sContext, LoginAction.NOTIFY_LOGIN_FAILED);
    }

    public static void logout() {
        LoginBroadcastHelper.sendLoginBroadcast(sContext, LoginAction.NOTIFY_LOGOUT);
    }

    public static void logout(Context context) {
        logout();
    }

    /** Opens an account page (bind or change mobile, change password); none exists here. */
    public static void navByScene(Context context, String scene, int requestCode) {
    }

    public static boolean isQRLoginUrl(String url) {
        return false;
    }

    public static void qrLogin(Context context, String url) {
    }
}
