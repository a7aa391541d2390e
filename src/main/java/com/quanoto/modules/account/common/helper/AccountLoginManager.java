package com.quanoto.modules.account.common.helper;

import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.LoginOptions;

/**
 * The URS account requests of the account forms; each answers through its callback.
 */
public class AccountLoginManager {

    /** Sends an SMS code to the phone (answer: URSAPI.AQUIRE_SMS_CODE). */
    public static void requestSmsCode(String phone, URSAPICallback callback) {
        URSdk.attach(callback).requestSmsCode(phone);
    }

    /** Checks the SMS code sent to the phone (answer: URSAPI.VERTIFY_SMS_CODE). */
    public static void verifySmsCode(String phone, String code, URSAPICallback callback) {
        URSdk.attach(callback).verifySmsCode(phone, code);
    }

    /** Signs in with the account (mail or phone) and its password or SMS code (answer: URSAPI.LOGIN). */
    public static void login(String account, String password, LoginOptions.AccountType type, URSAPICallback callback) {
        URSdk.attach(callback).requestURSLogin(account, password);
    }
}
