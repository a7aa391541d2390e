// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.login.presenter;

import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.LoginParam;

/** The one-tap login with the carrier's token of the SIM's number (in the login parameters). */
public class OneKeyLoginPresenter extends BaseLoginPresenter {

    public OneKeyLoginPresenter(BaseLoginView view, LoginParam loginParam) {
        super(view, loginParam);
    }
}
