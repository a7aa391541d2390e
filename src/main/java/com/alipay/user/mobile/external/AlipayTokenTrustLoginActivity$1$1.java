/*
 * Runnable that builds a LoginParam for an open-auth-token login from the fields of the enclosing
 * AlipayTokenTrustLoginActivity and hands it to that activity's doUnifyLogin.
 */
package com.alipay.user.mobile.external;

import com.alipay.user.mobile.log.AliUserLog;
import com.alipay.user.mobile.login.LoginParam;

public class AlipayTokenTrustLoginActivity$1$1 implements Runnable {
    public final AlipayTokenTrustLoginActivity$1 this$1;

    public AlipayTokenTrustLoginActivity$1$1(AlipayTokenTrustLoginActivity$1 outer) {
        this$1 = outer;
    }

    @Override
    public void run() {
        AliUserLog.d("AlipayTokenTrustLoginActivity", "doOpenAuthLogin start");
        LoginParam loginParam = new LoginParam();
        // getLoginParams fills the param first, so the token and validateTpye assigned afterwards
        // override any values it set.
        this$1.this$0.getLoginParams(loginParam);
        loginParam.token = this$1.this$0.mTrustToken;
        loginParam.validateTpye = "withopenauthtoken";
        loginParam.addExternalParam("openAuthUserId", this$1.this$0.mTrustUid);
        loginParam.addExternalParam("openAuthFrom", this$1.this$0.mTrustFrom);
        this$1.this$0.doUnifyLogin(loginParam);
    }
}
