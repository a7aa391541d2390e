// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.login.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;

/**
 * Drives one login page: it builds the login parameters from what the user typed and sends them.
 * With no account server to send them to, every login fails: the view gets onError with
 * {@link #CODE_NO_SERVER} and hands the answer back to {@link #onLoginFail}, which tells the user.
 */
public abstract class BaseLoginPresenter {

    /** The code of the failure every login ends with. */
    public static final int CODE_NO_SERVER = -1;
    public static final String MESSAGE_NO_SERVER = "no account server";

    protected BaseLoginView mViewer;
    protected LoginParam mLoginParam;

    public BaseLoginPresenter(BaseLoginView view, LoginParam loginParam) {
        this.mViewer = view;
        this.mLoginParam = loginParam == null ? new LoginParam() : loginParam;
    }

    public void onStart() {
    }

    public LoginParam getLoginParam() {
        return mLoginParam;
    }

    public void buildLoginParam(String account, String password) {
        if (mLoginParam == null) {
            mLoginParam = new LoginParam();
        }
        mLoginParam.loginAccount = TextUtils.isEmpty(account) ? account : account.trim();
        mLoginParam.loginPassword = password;
    }

    /** Sends the login; it always fails, since there is no account server. */
    public void login() {
        if (mViewer != null && mViewer.isActive()) {
            mViewer.showLoading();
        }
        RpcResponse response = new RpcResponse();
        response.code = CODE_NO_SERVER;
        response.message = MESSAGE_NO_SERVER;
        if (mViewer != null && mViewer.isActive()) {
            mViewer.dismissLoading();
            mViewer.onError(response);
        }
    }

    /** The view reports a failed login back: the user is told why. */
    public void onLoginFail(RpcResponse rpcResponse) {
        if (mViewer == null || !mViewer.isActive()) {
            return;
        }
        mViewer.dismissLoading();
        if (rpcResponse != null) {
            mViewer.toast(rpcResponse.message, 0);
        }
    }

    /** A login answered with success; none is ever answered so here. */
    public void onLoginSuccess(LoginParam loginParam, RpcResponse rpcResponse) {
        if (mViewer != null && mViewer.isActive()) {
            mViewer.dismissLoading();
        }
    }

    /** A request that found no account server: the view hears why. */
    protected void onRequestFail() {
        if (mViewer != null && mViewer.isActive()) {
            mViewer.dismissLoading();
            mViewer.toast(MESSAGE_NO_SERVER, 0);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestory() {
        mViewer = null;
    }
}
