/*
 * Holds the string constants of the pay flow: JSON keys, pay-method identifiers, six-digit server
 * result codes and endpoint names. The endpoint values are bare .htm file names with no scheme or
 * host. Callers compare or send these values as they are, so changing one changes what goes over
 * the wire.
 */
package com.netease.epay.sdk.klvc;

public class KLConstants {
    public static final String AUDITING = "auditing";
    public static final String PAY_METHOD = "payMethod";
    public static final String PAY_METHODS = "payMethods";
    public static final String PAY_METHOD_BALABCE = "balance";
    /**
     * Its value is the same string as LocalPhoneChecker.PAY_METHOD_BALANCE. It differs from
     * PAY_METHOD_BALABCE above, which is "balance".
     */
    public static final String PAY_METHOD_KAOLABALANCE = "kaolabalance";
    /**
     * Its value is the same string as LocalPhoneChecker.PAY_METHOD_QUICK_PAY, whose check appends
     * the card id to it.
     */
    public static final String PAY_METHOD_QUICKPAY = "quickpay";
    public static final String PAY_BANK_FAIL = "024072";
    //活体
    public static final String PAY_LIMIT_LIVENESS_MOST_TIMES = "017110";
    public static final String PAY_LIMIT_LIVENESS_PENDING = "017111";
    public static final String PAY_LIMIT_LIVENESS_UPDATE = "017109";
    //其他
    public static final String FINGERPRINT_ERROR_GO_SHORT = "060022";
    //======================预下单======================
    public static final String authorized_validate_generalToken = "authorized_validate_generalToken.htm";
    public static final String get_authorized_generalToken_sign = "get_authorized_generalToken_sign.htm";
    public static final String homePageUrl = "get_pay_method.htm";
    //==================首页==================
    public static final String getDeductionByBank = "get_deduction_by_bank.htm";
    public static final String validateFingerprintPay = "validate_fingerprint_pay.htm";//验证指纹支付
    public static final String sendPayAuthCodeUrl = "send_pay_authcode.htm";//支付发验证码
    public static final String riskVerifyUrl = "risk_challenge.htm";//风险验证
    public static final String riskSmsUrl = "get_risk_challenge_info.htm";//获取风险验证信息
    //=============================添加新卡===============================
    public static final String getUserBankCardList = "get_user_bank_card_list.htm";
    public static final String isSupportBindPayUrl = "is_support_quick_and_pay.htm";//是否支持绑卡并支付
    public static final String addCardInfoUrl = "send_sign_pay_authcode.htm";//签约支付发验证码
    public static final String addCardPayUrl = "sign_pay.htm";//签约并支付接口


}
