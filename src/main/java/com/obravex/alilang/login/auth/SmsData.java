/*
 * Response payload of an SMS send, holding two string fields, cellphone and phoneCode, filled from
 * the response.
 */
package com.obravex.alilang.login.auth;

import com.obravex.alilang.login.network.ResponseData;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 发送短信的数据
 */
public class SmsData implements ResponseData {
    /**
     * 手机号
     */
    public String cellphone;
    /**
     * 短信验证码
     */
    public String phoneCode;

    static {
        ReportUtil.addClassCallTime(-338229741);
        ReportUtil.addClassCallTime(-1794449949);
    }
}
