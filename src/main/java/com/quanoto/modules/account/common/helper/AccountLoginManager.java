package com.quanoto.modules.account.common.helper;

import android.app.Activity;
import android.content.Intent;

import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.oauth.URSOauth;
import com.netease.oauth.expose.AuthConfig;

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

    /** Sends the register SMS code to the phone (answer: URSAPI.AQUIRE_SMS_CODE_FOR_MOBILE_REGISTER). */
    public static void requestRegisterSmsCode(String phone, URSAPICallback callback) {
        URSdk.attach(callback).requestRegisterSmsCode(phone);
    }

    /** Registers the phone with its password and SMS code (answer: URSAPI.MOBILE_REGISTER, a URSAccount). */
    public static void registerByMobile(String phone, String password, String code, URSAPICallback callback) {
        URSdk.attach(callback).registerByMobile(phone, password, code);
    }

    /** Signs in with the account (mail or phone) and its password or SMS code (answer: URSAPI.LOGIN). */
    public static void login(String account, String password, LoginOptions.AccountType type, URSAPICallback callback) {
        URSdk.attach(callback).requestURSLogin(account, password, new LoginOptions(type));
    }

    /**
     * Signs in through a third-party channel (QQ, Weibo, Alipay, WeChat) set up by AccountInitTask;
     * its token is then exchanged with URS (answer: URSAPI.EXCHANGE_OAUTH_TOKEN).
     */
    public static void loginWith(Activity activity, AuthConfig.AuthChannel channel, URSAPICallback callback) {
        URSOauth.obtain().authorize(activity, channel, callback);
    }

    /** Hands a page's activity result on to the third-party channel that is signing in. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        URSOauth.obtain().onActivityResult(requestCode, resultCode, data);
    }
}
