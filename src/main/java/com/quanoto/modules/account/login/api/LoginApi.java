package com.quanoto.modules.account.login.api;

import android.app.Activity;
import android.content.Context;

import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.modules.account.newlogin.model.CheckForceUpdateResult;
import com.quanoto.modules.account.newlogin.model.LoginResultModel;
import com.quanoto.modules.account.newlogin.model.UccLoginParam;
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
    private static final String UCC_LOGIN_PATH = "/gw/user/login/ucc";
    private static final String REPORT_LOGIN_PATH = "/gw/user/login/report";

    /** The preference of the second check after a sign-in; on when never stored. */
    public static final String SECOND_VERIFY_SWITCH = "account_second_verify_switch";

    /**
     * The app's sign-in with the encrypted URS sign-in ({@code LoginSession.encryptAuth}); a Taobao sign-in
     * also sends its UCC parameters. Answers the app's sign-in result.
     */
    public static Observable<NetResult<LoginResultModel>> loginWithUccParam(String ursAuth, UccLoginParam uccParam) {
        Map<String, Object> body = new HashMap<>();
        body.put("aesUrsAuth", ursAuth);
        if (uccParam != null) {
            body.put("uccParam", uccParam);
        }
        return NetRequests.observe(UCC_LOGIN_PATH, body, LoginResultModel.class);
    }

    /** Tells the server how a sign-in ended: its second-check type, its status, and whether the user is new. */
    public static void reportLogin(Context context, int verifyType, int loginStatus, int isNewUser,
                                   QuanotoRequestEngine.NetCallback<Object> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("verifyType", verifyType);
        body.put("loginStatus", loginStatus);
        body.put("isNewUser", isNewUser);
        post(REPORT_LOGIN_PATH, body, callback);
    }

    /** Posts the body to the gateway path; the answer's body is not read. */
    private static void post(String path, Map<String, Object> body, QuanotoRequestEngine.NetCallback<Object> callback) {
        com.quanoto.modules.net.RequestBuilder<Object> builder = new com.quanoto.modules.net.RequestBuilder<>();
        builder.setMethod(com.quanoto.modules.net.ApiHosts.getGatewayHost());
        builder.setDomain(path);
        builder.setBody(body);
        builder.setParser(RebindRequests.parserFor(Object.class));
        builder.setCallback(callback);
        new QuanotoRequestEngine().post(builder);
    }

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
        post(LOGIN_PATH, body, new QuanotoRequestEngine.NetCallback<Object>() {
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
    }
}
