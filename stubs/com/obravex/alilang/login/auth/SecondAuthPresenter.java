// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login.auth;

/**
 * The second-auth page's presenter: whether the auth asks an SMS code (it does unless the login's
 * answer says otherwise; there is none here), the login's result, and the answers of the code and the
 * auth requests, which go to the page while it is attached.
 */
public class SecondAuthPresenter {
    public final SecondAuthModel model = new SecondAuthModel();
    public final LoginResult loginResult = new LoginResult();
    private AuthView view;
    private boolean cancelled;

    public boolean needSmsCode() {
        return true;
    }

    public void cancelLogin() {
        cancelled = true;
    }

    public void attachView(AuthView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public static void onDestroyed() {
    }

    /** The result of the login the auth belongs to; with no session there is nothing to keep. */
    public static class LoginResult {
        public void save() {
        }
    }

    public static class SendSmsCallback {
        private final SecondAuthPresenter presenter;

        public SendSmsCallback(SecondAuthPresenter presenter) {
            this.presenter = presenter;
        }

        void onSuccess(SmsData data) {
            if (presenter.view != null && data != null) {
                presenter.view.onSendSmsSuccess(data.cellphone, data.phoneCode);
            }
        }

        void onError(int code, String msg) {
            if (presenter.view != null) {
                presenter.view.onSendSmsError(code, msg);
            }
        }
    }

    public static class AuthCallback {
        private final SecondAuthPresenter presenter;

        public AuthCallback(SecondAuthPresenter presenter) {
            this.presenter = presenter;
        }

        void onSuccess() {
            if (presenter.view != null && !presenter.cancelled) {
                presenter.view.onAuthSuccess();
            }
        }

        void onError(int code, String msg) {
            if (presenter.view != null && !presenter.cancelled) {
                presenter.view.onAuthError(code, msg, false);
            }
        }
    }
}
