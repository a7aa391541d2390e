// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.login.presenter;

import com.ali.user.mobile.login.ui.UserMobileLoginView;
import com.ali.user.mobile.model.LoginParam;

/**
 * The SMS-code login: the code is sent to the number first, then the login goes with it. With no
 * account server no code is ever sent, so no SMS id is set.
 */
public class UserMobileLoginPresenter extends BaseLoginPresenter {

    public UserMobileLoginPresenter(UserMobileLoginView view, LoginParam loginParam) {
        super(view, loginParam);
    }

    public void buildSMSLoginParam(String account, String smsCode, boolean isFromRegister) {
        mLoginParam.loginAccount = account;
    }

    public void sendSMS() {
        onRequestFail();
    }

    /** Registers the number with the token of a login that asked for registration. */
    public void directRegister(String smsCode, String token, boolean isFromLogin) {
        mLoginParam.token = token;
        login();
    }
}
