/*
 * Carries the account, password and captcha fields for an email account registration, passing all
 * four unchanged to MailUserRegisterInfo.
 */
package com.netease.loginapi.expose.vo;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EmailUserRegInfo extends MailUserRegisterInfo{
    static {
        ReportUtil.addClassCallTime(532185074);
    }

    public EmailUserRegInfo(String account, String password, String captcha, String captchaId) {
        super(account, password, captcha, captchaId);
    }
}
