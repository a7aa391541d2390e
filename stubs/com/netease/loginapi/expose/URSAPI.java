// Stand-in for the NetEase URS account SDK facade (com.netease.loginapi). There is no account
// server: every request answers with an error through its callback.
package com.netease.loginapi.expose;

public enum URSAPI {
    SDK_INIT,
    LOGIN,
    MOBILE_LOGIN,
    CHECK_TOKEN,
    AQUIRE_SMS_CODE,
    AQUIRE_SMS_CODE_FOR_MOBILE_REGISTER,
    VERTIFY_SMS_CODE,
    SMS_FREE_LOGIN_TICKET,
    EXCHANGE_OAUTH_TOKEN,
    AUTH_WX,
    AUTH_QQ,
    AUTH_SINA_WEIBO,
    AUTH_ALIPAY,
    AUTH_ALIPY_V2,
    MOBILE_REGISTER
}
