// Stand-in for the Alipay inside SDK's base of models that carry the user's open-auth login (the SDK
// is not served).
package com.alipay.android.phone.inside.api.model;

import com.alipay.android.phone.inside.api.result.ResultCode;

public abstract class BaseOpenAuthModel<T extends ResultCode> extends BaseModel<T> {

    private boolean openAuthLogin;
    private String alipayUserId;
    private String authToken;

    public boolean isOpenAuthLogin() {
        return openAuthLogin;
    }

    public void setOpenAuthLogin(boolean openAuthLogin) {
        this.openAuthLogin = openAuthLogin;
    }

    public String getAlipayUserId() {
        return alipayUserId;
    }

    public void setAlipayUserId(String alipayUserId) {
        this.alipayUserId = alipayUserId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
