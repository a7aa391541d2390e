// Stand-in for the Alipay account SDK's shared sign-in record (the account SDK is not served): the
// signed-in account's login id and token.
package com.alipay.user.mobile.login.sso.info;

public class SsoLoginInfo {
    public String loginId;
    public String loginToken;
}
