// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.login.presenter;

import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.LoginParam;

/** The login with a third-party account (Taobao, Alipay, WeChat, QQ, Weibo). */
public class ThirdLoginPresenter extends BaseLoginPresenter {

    public ThirdLoginPresenter(BaseLoginView view, LoginParam loginParam) {
        super(view, loginParam);
    }
}
