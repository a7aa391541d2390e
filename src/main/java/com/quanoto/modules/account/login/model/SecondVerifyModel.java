/*
 * Serializable data with public fields for a second verification step: a token, an integer
 * phone-verification flag and a description text.
 */
package com.quanoto.modules.account.login.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SecondVerifyModel implements Serializable {

    private static final long serialVersionUID = 6948150675867402068L;
    public String verifyToken;
    public int isVerifyPhone; // 是否使用手机验证
    public String verifyDesc;

    static {
        ReportUtil.addClassCallTime(-367155913);
    }
}
