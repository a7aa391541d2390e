// Stand-in for the URS account SDK's signed-in account answer (com.netease.loginapi). The stand-in SDK
// never answers with one: it holds only what the app's code reads from it.
package com.netease.loginapi.expose.vo;

public class URSAccount {
    private final String token;
    private final String mobileAccount;

    public URSAccount(String token, String mobileAccount) {
        this.token = token;
        this.mobileAccount = mobileAccount;
    }

    public String getToken() {
        return token;
    }

    public String getMobileAccount() {
        return mobileAccount;
    }

    /** The account the sign-in was made with; the stand-in knows only the mobile one. */
    public String getMajorAccount() {
        return mobileAccount;
    }
}
