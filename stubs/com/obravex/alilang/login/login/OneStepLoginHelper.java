// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login.login;

import android.app.Activity;
import android.content.Intent;

import com.obravex.alilang.login.network.ResponseEntity;
import com.obravex.alilang.login.network.api.ResponseHandler;

/**
 * The one-step login: with a session from the server the AliLang app is opened to confirm it; back on
 * the page, the result is fetched.
 */
public class OneStepLoginHelper {

    public static void fetchOneStepLoginResult(LoginModel model, final LoginPresenter.OneStepResultCallback callback) {
        model.mLoginService.mNetworkClient.execute(LoginRequests.createOneStepResultRequest(), new ResponseHandler() {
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

    public static class SessionCallback {
        private final Activity activity;
        private final LoginPresenter.OneStepLoginCallback callback;

        public SessionCallback(OneStepLoginHelper helper, Activity activity, LoginPresenter.OneStepLoginCallback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        void onSession(String session) {
            Intent open = activity.getPackageManager().getLaunchIntentForPackage(LoginPresenter.ALILANG_PACKAGE);
            if (open == null) {
                callback.onSessionFailed(-1, "AliLang not installed");
                return;
            }
            LoginPresenter.sPendingOneStep = true;
            activity.startActivity(open.putExtra("session", session));
        }

        void onFailed(int code, String message) {
            callback.onSessionFailed(code, message);
        }
    }
}
