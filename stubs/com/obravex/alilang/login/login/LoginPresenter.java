// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.regex.Pattern;

import app.util.PreferenceUtils;

/**
 * The login page's presenter: the last account name (kept for the next login), the account name's
 * filter (blanks are dropped), the login task, and the answers of the account and one-step logins,
 * which go to the page while it is attached.
 */
public class LoginPresenter {
    /** The AliLang app's package. */
    static final String ALILANG_PACKAGE = "com.alibaba.android.alilang";
    /** A one-step session was handed to the AliLang app and its result is still to be fetched. */
    static boolean sPendingOneStep;

    public final LoginInfo mLoginInfo = new LoginInfo();
    public final Pattern mUsernameFilter = Pattern.compile("\\s");
    public LoginModel mLoginModel = new LoginModel();
    public OneStepLoginHelper mOneStepHelper;
    public final LoginTask mLoginTask = new LoginTask();
    LoginView mView;

    public void attachView(LoginView view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public static boolean isAlilangInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALILANG_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the AliLang app's page in the app store. */
    public static void installAlilang(Context context) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ALILANG_PACKAGE));
        try {
            context.startActivity(market);
        } catch (RuntimeException e) {
            // no store on the device
        }
    }

    public static boolean hasPendingOneStepLogin(Context context) {
        return sPendingOneStep;
    }

    public static void onDestroyed() {
        sPendingOneStep = false;
    }

    /** The last account name typed into the page, kept across logins. */
    public static class LoginInfo {
        private String lastLoginName = PreferenceUtils.getString("alilang_last_login_name", "");

        public String getLastLoginName() {
            return lastLoginName;
        }

        public void setLastLoginName(String name) {
            lastLoginName = name;
        }

        public void save() {
            PreferenceUtils.saveString("alilang_last_login_name", lastLoginName);
        }
    }

    /** The running login; a cancelled one's answer is dropped. */
    public static class LoginTask {
        volatile boolean cancelled;

        public void cancel() {
            cancelled = true;
        }
    }

    public static class PasswordLoginCallback {
        private final LoginPresenter presenter;

        public PasswordLoginCallback(LoginPresenter presenter) {
            this.presenter = presenter;
        }

        void onSuccess() {
            if (presenter.mView != null && !presenter.mLoginTask.cancelled) {
                presenter.mView.onSuccess();
            }
        }

        void onError(int code, String msg) {
            if (presenter.mView != null && !presenter.mLoginTask.cancelled) {
                presenter.mView.onError(code, msg);
            }
        }
    }

    public static class OneStepLoginCallback {
        private final LoginPresenter presenter;

        public OneStepLoginCallback(LoginPresenter presenter) {
            this.presenter = presenter;
        }

        void onSessionFailed(int code, String msg) {
            if (presenter.mView != null) {
                presenter.mView.onGetOneStepLoginSessionFailed(code, msg);
            }
        }
    }

    public static class OneStepResultCallback {
        private final LoginPresenter presenter;

        public OneStepResultCallback(LoginPresenter presenter) {
            this.presenter = presenter;
        }

        void onSuccess() {
            sPendingOneStep = false;
            if (presenter.mView != null) {
                presenter.mView.onSuccess();
            }
        }

        void onError(int code, String msg) {
            sPendingOneStep = false;
            if (presenter.mView != null) {
                presenter.mView.onOneStepLoginError(code, msg);
            }
        }
    }
}
