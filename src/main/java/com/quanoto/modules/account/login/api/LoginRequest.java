package com.quanoto.modules.account.login.api;

import com.quanoto.modules.account.login.model.SecondVerifyModel;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;

import app.rebind.RebindRequests;

import java.util.HashMap;
import java.util.Map;

/**
 * The check after a URS sign-in: whether the account must pass a second check (its phone) first.
 */
public class LoginRequest {

    private static final String VERIFY_ACCOUNT_PATH = "/gw/user/login/verifyAccount";

    /** Login type: 0 code, 1 mobile, 2 account and password, 3 third party. Answers the second-check settings. */
    public static void loginByType(int loginType, QuanotoRequestEngine.NetCallback<SecondVerifyModel> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("loginType", loginType);
        RequestBuilder<SecondVerifyModel> builder = new RequestBuilder<>();
        builder.setMethod(ApiHosts.getGatewayHost());
        builder.setDomain(VERIFY_ACCOUNT_PATH);
        builder.setBody(body);
        builder.setParser(RebindRequests.parserFor(SecondVerifyModel.class));
        builder.setCallback(callback);
        new QuanotoRequestEngine().post(builder);
    }
}
