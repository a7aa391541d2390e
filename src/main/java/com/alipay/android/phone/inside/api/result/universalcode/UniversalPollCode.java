/*
 * Defines nine result codes, values 8000 to 8008 under the "UniversalCode_" prefix, covering
 * outcomes such as payment success, polling too soon, a code that already has a result and no
 * result yet. A static block registers them in a list, and both parse methods resolve a string or
 * number to the shared constant found there.
 */
package com.alipay.android.phone.inside.api.result.universalcode;

import android.text.TextUtils;

import com.alipay.android.phone.inside.api.result.ResultCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class UniversalPollCode extends ResultCode {

    static {
        ReportUtil.addClassCallTime(-1922604002);
    }

    public final static UniversalPollCode           PAY_SUCCESS             = new UniversalPollCode("UniversalCode_8000", "支付成功");

    public final static UniversalPollCode           NEED_AUTH               = new UniversalPollCode("UniversalCode_8001", "重新授权");

    public final static UniversalPollCode           RPC_EXCEPTION           = new UniversalPollCode("UniversalCode_8002", "网络异常");

    public final static UniversalPollCode           PARAMS_ERROR            = new UniversalPollCode("UniversalCode_8003", "参数异常");

    public final static UniversalPollCode           TOO_FREQUENT            = new UniversalPollCode("UniversalCode_8004", "两秒内已轮询过");

    public final static UniversalPollCode           HAS_RESULT              = new UniversalPollCode("UniversalCode_8005", "码已经获得结果，重复轮询");

    public final static UniversalPollCode           DOU_SET_TIME            = new UniversalPollCode("UniversalCode_8006", "本地时间有误差，请校验本地时间");

    public final static UniversalPollCode           NEED_RE_GEN             = new UniversalPollCode("UniversalCode_8007", "请重新生码后轮询");

    public final static UniversalPollCode           CONTINUE_POLL           = new UniversalPollCode("UniversalCode_8008", "无结果，继续轮询");

    /**
     * Registry for parse; "UniversalCode_8000" here is PAY_SUCCESS while the same string is
     * FAILURE in the authorization codes, so the result depends on which class parses it.
     */
    private static final List<UniversalPollCode>    mCodeList               = new ArrayList<UniversalPollCode>();

    static {
        mCodeList.add(PAY_SUCCESS);
        mCodeList.add(NEED_AUTH);
        mCodeList.add(RPC_EXCEPTION);
        mCodeList.add(PARAMS_ERROR);
        mCodeList.add(TOO_FREQUENT);
        mCodeList.add(HAS_RESULT);
        mCodeList.add(DOU_SET_TIME);
        mCodeList.add(NEED_RE_GEN);
        mCodeList.add(CONTINUE_POLL);
    }

    public UniversalPollCode(String value, String desc) {
        super(value, desc);
    }

    /**
     * Returns the first registered match by TextUtils.equals, or null for an unknown or null
     * value.
     */
    public static UniversalPollCode parse(String value) {
        for (UniversalPollCode universalPollCode : mCodeList) {
            if (TextUtils.equals(value, universalPollCode.getValue())) {
                return universalPollCode;
            }
        }
        return null;
    }

    /**
     * For example 8008 becomes "UniversalCode_8008" and resolves to CONTINUE_POLL.
     */
    public static UniversalPollCode parse(int code) {
        return parse("UniversalCode_" + String.valueOf(code));
    }
}
