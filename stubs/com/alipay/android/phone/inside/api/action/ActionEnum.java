// Stand-in for the Alipay inside SDK's list of actions (the SDK is not served): each operation a
// model asks the SDK to run; its action name is the enum name.
package com.alipay.android.phone.inside.api.action;

public enum ActionEnum {
    PRE_LOAD,
    UN_AUTH,
    PAY_CODE_AUTH,
    PAY_CODE_GENERATE,
    PAY_CODE_QUERY,
    REPORT_DEVICE_ENV,
    JIEBEICHECKAUTHRELATION,
    SAFE_JUMP_ALIPAY_SCHEME,
    PAYAUTH_PRELOAD,
    PAYAUTH_APPINFO,
    PAYAUTH_FACEREQUEST,
    PAYAUTH_PREINIT,
    MY_OAUTH_LOGIN,
    MY_OAUTHLOGIN_PRECHECK,
    MY_OAUTH_WANGSHANG,
    UNIFY_TRAFFIC_GEN,
    UNIFY_TRAFFIC_GEN_ACTION,
    SAVE_TRANSFER_LOGIN_INFO,
    INSIDE_INIT,
    ACCOUNT_LOGIN_INFO_ACTION,
    ALIPAY_CERTIFY_OAUTH,
    ALIPAY_TOKEN_TRUST_LOGIN,
    ALIPAY_TRUST_TOKEN,
    IOT_ADS_QUERY_MEMBER,
    IOT_ADS_RESULT_PAGE_DEFAULT,
    IOT_ADX_BOOTH_INFO,
    IOT_ADX_EXIT,
    IOT_CASHIER_INIT,
    WANG_SHANG_START_ACTION;

    public String getActionName() {
        return name();
    }
}
