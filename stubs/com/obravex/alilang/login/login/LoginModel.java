// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login.login;

import android.os.AsyncTask;

import com.obravex.alilang.login.network.ResponseEntity;
import com.obravex.alilang.login.network.api.ResponseHandler;

import java.util.concurrent.Executor;

/** Runs the login requests: the account login on its executor, the one-step session's answer. */
public class LoginModel {
    public final Executor mExecutor = AsyncTask.THREAD_POOL_EXECUTOR;
    public final LoginService mLoginService = new LoginService();

    /** Sends the account and password; the answer goes to the presenter's callback. */
    public static class PasswordLoginTask implements Runnable {
        private final LoginModel model;
        private final LoginPresenter.PasswordLoginCallback callback;
        private final String account;
        private final String password;

        public PasswordLoginTask(LoginModel model, LoginPresenter.PasswordLoginCallback callback, String account,
                                 String password) {
            this.model = model;
            this.callback = callback;
            this.account = account;
            this.password = password;
        }

        @Override
        public void run() {
            model.mLoginService.mNetworkClient.execute(LoginRequests.createPasswordLoginRequest(account, password),
                    new ResponseHandler() {
                        @Override
                        public void onSuccess(ResponseEntity response) {
                            callback.onSuccess();
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            callback.onError(code, message);
                        }
                    });
        }
    }

    /** The one-step login session's answer. */
    public static class SessionResponseHandler implements ResponseHandler {
        private final OneStepLoginHelper.SessionCallback callback;

        public SessionResponseHandler(LoginModel model, OneStepLoginHelper.SessionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(ResponseEntity response) {
            callback.onSession(response.data);
        }

        @Override
        public void onFailure(int code, String message) {
            callback.onFailed(code, message);
        }
    }
}
