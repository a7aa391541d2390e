/*
 * Result codes for a certify open-auth flow. Six constants with value strings and memos are
 * gathered into a private list, which parse scans to map a value back to its constant.
 */
package com.alipay.android.phone.inside.api.result.accountopenauth;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class ACertifyOAuthCode extends ResultCode {
    static {
        ReportUtil.addClassCallTime(-2086602533);
    }

    public static final ACertifyOAuthCode COMPLETE = new ACertifyOAuthCode("certify_open_auth_9000", "授权完成");
    public static final ACertifyOAuthCode FAILED = new ACertifyOAuthCode("certify_open_auth_8000", "授权失败。");
    public static final ACertifyOAuthCode ST_INVALID_FAILED = new ACertifyOAuthCode("certify_open_auth_8001", "参数非法");
    public static final ACertifyOAuthCode CANCELLED = new ACertifyOAuthCode("certify_open_auth_6000", "用户取消授权。");
    public static final ACertifyOAuthCode INTERRUPTED = new ACertifyOAuthCode("certify_open_auth_5000", "超时，授权流程中断。");
    public static final ACertifyOAuthCode ALIPAY_UNINSTALL = new ACertifyOAuthCode("certify_open_auth_4000", "未安装支付宝客户端，请安装后再试。");
    /**
     * Must be declared before the static block that fills it. Static initializers run in text
     * order, so moving it lower would leave it null when add is called.
     */
    private static final List<ACertifyOAuthCode> mCodeList = new ArrayList<>();

    static {
        mCodeList.add(COMPLETE);
        mCodeList.add(FAILED);
        mCodeList.add(CANCELLED);
        mCodeList.add(INTERRUPTED);
        mCodeList.add(ST_INVALID_FAILED);
        mCodeList.add(ALIPAY_UNINSTALL);
    }

    public ACertifyOAuthCode(String value, String memo) {
        super(value, memo);
    }

    /**
     * Linear scan using TextUtils.equals. A null value, or an unlisted one such as
     * certify_open_auth_7000, yields null, which callers must handle. All six values differ, so
     * list order never changes the match.
     */
    public static ACertifyOAuthCode parse(String value) {
        for (ACertifyOAuthCode aCertifyOAuthCode : mCodeList) {
            if (TextUtils.equals(value, aCertifyOAuthCode.getValue())) {
                return aCertifyOAuthCode;
            }
        }
        return null;
    }
}
