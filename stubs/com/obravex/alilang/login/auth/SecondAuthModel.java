// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login.auth;

import com.alibaba.fastjson.JSON;
import com.obravex.alilang.login.network.ResponseEntity;
import com.obravex.alilang.login.network.api.ResponseHandler;

/** Runs the second auth's requests; their answers go to the presenter's callbacks. */
public class SecondAuthModel {
    public final SecondAuthApi api = new SecondAuthApi();

    public static class SendSmsHandler implements ResponseHandler {
        private final SecondAuthPresenter.SendSmsCallback callback;

        public SendSmsHandler(SecondAuthModel model, SecondAuthPresenter.SendSmsCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(ResponseEntity response) {
            callback.onSuccess(JSON.parseObject(response.data, SmsData.class));
        }

        @Override
        public void onFailure(int code, String message) {
            callback.onError(code, message);
        }
    }

    public static class AuthHandler implements ResponseHandler {
        private final SecondAuthPresenter.AuthCallback callback;

        public AuthHandler(SecondAuthModel model, SecondAuthPresenter.AuthCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(ResponseEntity response) {
            callback.onSuccess();
        }

        @Override
        public void onFailure(int code, String message) {
            callback.onError(code, message);
        }
    }
}
