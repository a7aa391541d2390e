/*
 * Defines a fixed set of result codes, each a value string paired with a description, and a lookup
 * from a value string back to one of those constants. The second static block fills the lookup
 * list after the three constants exist, so parse can find each of them.
 */
package com.alipay.android.phone.inside.api.result.wangshang;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class WangShangOperationCode extends ResultCode {

    static {
        ReportUtil.addClassCallTime(-1159657695);
    }

    public final static WangShangOperationCode SUCCESS      = new WangShangOperationCode("wang_shang_dai_9000",
        "成功");
    public final static WangShangOperationCode FAILED       = new WangShangOperationCode("wang_shang_dai_8000",
        "失败");
    public final static WangShangOperationCode PARAMS_ILLEGAL = new WangShangOperationCode("wang_shang_dai_8001",
        "参数异常");

    /**
     * Holds only the three constants added below, so codes built through the public constructor
     * cannot be found by parse.
     */
    private static final List<WangShangOperationCode> mCodeList;

    static {
        mCodeList = new ArrayList<WangShangOperationCode>();
        mCodeList.add(SUCCESS);
        mCodeList.add(FAILED);
        mCodeList.add(PARAMS_ILLEGAL);

    }

    public WangShangOperationCode(String value, String desc) {
        super(value, desc);
    }

    /**
     * Scans the list in order and returns the first constant whose value matches; a null or
     * unknown value returns null, so callers must handle null.
     */
    public static WangShangOperationCode parse(String value) {
        WangShangOperationCode code = null;

        for (WangShangOperationCode operationCode : mCodeList) {
            if (TextUtils.equals(value, operationCode.getValue())) {
                code = operationCode;
                break;
            }
        }

        return code;
    }

}
