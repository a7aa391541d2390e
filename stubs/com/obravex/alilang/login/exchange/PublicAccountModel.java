// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login.exchange;

import com.alibaba.fastjson.JSON;
import com.obravex.alilang.login.network.ResponseEntity;
import com.obravex.alilang.login.network.api.ResponseHandler;

import java.util.ArrayList;
import java.util.List;

/** Runs the public accounts' requests; their answers go to the presenter's callbacks. */
public class PublicAccountModel {
    public final PublicAccountApi api = new PublicAccountApi();

    public static class AccountListHandler implements ResponseHandler {
        private final PublicAccountPresenter.AccountListCallback callback;

        public AccountListHandler(PublicAccountModel model, PublicAccountPresenter.AccountListCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(ResponseEntity response) {
            PublicAccountData data = JSON.parseObject(response.data, PublicAccountData.class);
            List<PublicAccount> users = data == null || data.userAccounts == null || data.userAccounts.users == null
                    ? new ArrayList<PublicAccount>() : data.userAccounts.users;
            callback.onSuccess(users);
        }

        @Override
        public void onFailure(int code, String message) {
            callback.onError(code, message);
        }
    }

    public static class ExchangeHandler implements ResponseHandler {
        private final PublicAccountPresenter.ExchangeCallback callback;

        public ExchangeHandler(PublicAccountModel model, PublicAccountPresenter.ExchangeCallback callback) {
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
