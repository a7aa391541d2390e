// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.login.ui;

import com.ali.user.mobile.rpc.RpcResponse;

/** The view of the SMS-code login. */
public interface UserMobileLoginView extends BaseLoginView {

    void onSendSMSSuccess(long leftTime, boolean needInput);

    void onCheckCodeError();

    void onSMSOverLimit(RpcResponse rpcResponse);
}
