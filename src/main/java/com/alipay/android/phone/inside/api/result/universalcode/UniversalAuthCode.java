/*
 * Defines the fixed result codes of the authorization step, each pairing a "UniversalCode_" string
 * with a description, and resolves incoming strings or numbers back to those shared instances. A
 * static block fills a lookup list after all constants are built, and both parse methods scan that
 * list.
 */
package com.alipay.android.phone.inside.api.result.universalcode;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class UniversalAuthCode extends ResultCode {

    static {
        ReportUtil.addClassCallTime(-1039561337);
    }

    public final static UniversalAuthCode           SUCCESS                             = new UniversalAuthCode("UniversalCode_9000", "授权成功");

    public final static UniversalAuthCode           FAILURE                             = new UniversalAuthCode("UniversalCode_8000", "授权失败，请重试");

    public final static UniversalAuthCode           PARAMS_ERROR                        = new UniversalAuthCode("UniversalCode_8001", "授权失败，参数非法");

    public final static UniversalAuthCode           TIMEOUT_ERROR                       = new UniversalAuthCode("UniversalCode_5000", "超时返回");

    public final static UniversalAuthCode           ALIPAY_NOT_INSTALL                  = new UniversalAuthCode("UniversalCode_4000", "支付宝未安装");

    public final static UniversalAuthCode           ALIPAY_SIGN_ERROR                   = new UniversalAuthCode("UniversalCode_4001", "支付宝签名异常");

    // 支付宝需要升级版本
    public final static UniversalAuthCode           ALIPAY_VERSION_UNMATCH              = new UniversalAuthCode("UniversalCode_4002", "支付宝版本太低");
    
    /**
     * Registry scanned by parse; it holds only the seven constants added below, in that order.
     */
    private static final List<UniversalAuthCode>    mCodeList                 = new ArrayList<UniversalAuthCode>();
    static {
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILURE);
        mCodeList.add(PARAMS_ERROR);
        mCodeList.add(TIMEOUT_ERROR);
        mCodeList.add(ALIPAY_NOT_INSTALL);
        mCodeList.add(ALIPAY_SIGN_ERROR);
        mCodeList.add(ALIPAY_VERSION_UNMATCH);
    }
    
    /**
     * Instances built directly with this constructor are not registered, so parse never returns
     * them.
     */
    public UniversalAuthCode(String value, String desc) {
        super(value, desc);
    }
    
    /**
     * Returns the first registered constant whose value matches by TextUtils.equals; an unknown or
     * null value yields null.
     */
    public static UniversalAuthCode parse(String value) {
        for (UniversalAuthCode universalAuthCode : mCodeList) {
            if (TextUtils.equals(value, universalAuthCode.getValue())) {
                return universalAuthCode;
            }
        }
        return null;
    }
    
    /**
     * Prefixes the number, so 4002 becomes "UniversalCode_4002" and resolves to
     * ALIPAY_VERSION_UNMATCH, while 8000 gives FAILURE here but a different constant among the
     * poll codes.
     */
    public static UniversalAuthCode parse(int code) {
        return parse("UniversalCode_" + String.valueOf(code));
    }
}
