// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.login.presenter;

import android.content.Context;

import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.LoginParam;

/** The account-and-password login; like every login here it ends in onError. */
public class UserLoginPresenter extends BaseLoginPresenter {

    public UserLoginPresenter(BaseLoginView view, LoginParam loginParam) {
        super(view, loginParam);
    }

    /** The third-party token a following login binds to the account. */
    public void setSnsToken(String snsToken) {
        mLoginParam.token = snsToken;
        mLoginParam.tokenType = "SNS";
    }

    /**
     * Asks the account server for the page of the scene (such as "retrivePwd") for the account
     * and opens it; with no server there is no page to open.
     */
    public void fetchUrlAndToWebView(Context context, String account, String scene) {
        onRequestFail();
    }
}
