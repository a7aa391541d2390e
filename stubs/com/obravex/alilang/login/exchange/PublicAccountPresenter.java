// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login.exchange;

import java.util.List;

/**
 * The public-account page's presenter: the signed-in user's own account (none: no session), the login
 * session it may cancel, and the answers of the list and switch requests, which go to the page while
 * it is attached.
 */
public class PublicAccountPresenter {
    public final PublicAccountModel model = new PublicAccountModel();
    public final LoginSession loginSession = new LoginSession();
    private PublicAccountView view;

    public static String getUserId() {
        return "";
    }

    public static void completeLogin() {
    }

    public static void onDestroyed() {
    }

    public void attachView(PublicAccountView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    /** The login this page is part of. */
    public static class LoginSession {
        boolean cancelled;

        public void cancel() {
            cancelled = true;
        }
    }

    public static class AccountListCallback {
        private final PublicAccountPresenter presenter;

        public AccountListCallback(PublicAccountPresenter presenter) {
            this.presenter = presenter;
        }

        void onSuccess(List<PublicAccount> accounts) {
            if (presenter.view != null) {
                presenter.view.onGetAccountSuccess(accounts);
            }
        }

        void onError(int code, String msg) {
            if (presenter.view != null) {
                presenter.view.onGetAccountError(code, msg);
            }
        }
    }

    public static class ExchangeCallback {
        private final PublicAccountPresenter presenter;

        public ExchangeCallback(PublicAccountPresenter presenter) {
            this.presenter = presenter;
        }

        void onSuccess() {
            if (presenter.view != null && !presenter.loginSession.cancelled) {
                presenter.view.onExchangeAccountSuccess();
            }
        }

        void onError(int code, String msg) {
            if (presenter.view != null) {
                presenter.view.onExChangeAccountError(code, msg);
            }
        }
    }
}
