package com.quanoto.modules.account.login.api;

import android.app.Activity;

import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.modules.account.newlogin.model.CheckForceUpdateResult;
import com.quanoto.modules.net.NetRequests;
import com.quanoto.modules.net.NetResult;
import com.quanoto.modules.net.QuanotoRequestEngine;

import app.rebind.RebindRequests;
import app.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The app's own sign-in with the URS token that the account request saved ({@code LoginSession.setUrsToken}).
 */
public class LoginApi {

    private static final String LOGIN_PATH = "/gw/user/login/urs";
    private static final String CHECK_FORCE_UPDATE_PATH = "/gw/user/login/checkForceUpdate";

    /** Whether the phone's account may sign in only with a newer app (answer: force 1). */
    public static Observable<NetResult<CheckForceUpdateResult>> checkForceUpdate(String phone) {
        Map<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        return NetRequests.observe(CHECK_FORCE_UPDATE_PATH, body, CheckForceUpdateResult.class);
    }

    /**
     * Signs the app in with the saved URS token; {@code callback.onNext()} once the server took it, a toast of
     * its message otherwise.
     */
    public static void requestLogin(Activity activity, int loginType, int accountType, int from, final UrsapiCallback callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("ursToken", LoginSession.getEncryptedPref("KeySpUrsToken"));
        body.put("loginType", loginType);
        body.put("accountType", accountType);
        body.put("from", from);
        com.quanoto.modules.net.RequestBuilder<Object> builder = new com.quanoto.modules.net.RequestBuilder<>();
        builder.setMethod(com.quanoto.modules.net.ApiHosts.getGatewayHost());
        builder.setDomain(LOGIN_PATH);
        builder.setBody(body);
        builder.setParser(RebindRequests.parserFor(Object.class));
        builder.setCallback(new QuanotoRequestEngine.NetCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onNext();
                }
            }

            @Override
            public void onFailure(int code, String message, Object extra) {
                ToastUtils.showMessage(message);
            }
        });
        new QuanotoRequestEngine().post(builder);
    }
}
