// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.login.ui;

import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;

/** The view of the account-and-password login. */
public interface UserLoginView extends BaseLoginView {

    void showFindPasswordAlert(LoginParam loginParam, RpcResponse<LoginReturnData> response);

    void onPwdError();

    void clearPasswordInput();
}
