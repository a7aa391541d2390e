package com.quanoto.modules.account.common.model;

import com.netease.loginapi.expose.URSAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * The account of a URS sign-in and, once it ended, the record of how it ended (its request, the kind of
 * answer, the codes and the message) for the sign-in dots.
 */
public class AccountModelBuilder {

    /** The account the sign-in was made with. */
    public String mAccount;

    /** The record of the ended sign-in, keyed "api", "optType", "code", "subCode", "message". */
    public Map<String, String> dotModel;

    /** A builder that keeps the account of the given sign-in. */
    public static Builder toBuilder(AccountModelBuilder model) {
        Builder builder = new Builder();
        builder.account = model == null ? null : model.mAccount;
        return builder;
    }

    public static class Builder {
        private String account;

        /** The sign-in's record of how it ended. */
        public AccountModelBuilder build(URSAPI api, int optType, int code, int subCode, Object message) {
            AccountModelBuilder model = new AccountModelBuilder();
            model.mAccount = account;
            model.dotModel = new HashMap<>();
            model.dotModel.put("api", api == null ? null : api.name());
            model.dotModel.put("optType", String.valueOf(optType));
            model.dotModel.put("code", String.valueOf(code));
            model.dotModel.put("subCode", String.valueOf(subCode));
            model.dotModel.put("message", message == null ? null : message.toString());
            return model;
        }
    }
}
