package com.quanoto.modules.account.login.api;

import com.quanoto.modules.net.QuanotoRequestEngine;

import app.rebind.RebindRequests;

import java.util.HashMap;
import java.util.Map;

/**
 * The second check after a sign-in that the server asks to verify: a code is sent to the account's
 * phone for the sign-in's verify token, then the typed code is checked.
 */
public class SecondVerifyApi {

    private static final String BASE = "/gw/user/login/secondVerify/";

    /** No code typed (checked on the page, nothing is sent). */
    public static final int ERROR_EMPTY_CODE = -1;
    /** The code was wrong too often: the page closes after a count-down. */
    public static final int ERROR_VERIFY_FAILED = -1010;

    public static void requestVerifyCode(String verifyToken, QuanotoRequestEngine.NetCallback<Object> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("verifyToken", verifyToken);
        send(BASE + "sendCode", body, callback);
    }

    public static void verifyCode(String verifyToken, String code, QuanotoRequestEngine.NetCallback<Object> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("verifyToken", verifyToken);
        body.put("code", code);
        send(BASE + "verifyCode", body, callback);
    }

    private static void send(String path, Map<String, Object> body, QuanotoRequestEngine.NetCallback<Object> callback) {
        com.quanoto.modules.net.RequestBuilder<Object> builder = new com.quanoto.modules.net.RequestBuilder<>();
        builder.setMethod(com.quanoto.modules.net.ApiHosts.getGatewayHost());
        builder.setDomain(path);
        builder.setBody(body);
        builder.setParser(RebindRequests.parserFor(Object.class));
        builder.setCallback(callback);
        new QuanotoRequestEngine().post(builder);
    }
}
