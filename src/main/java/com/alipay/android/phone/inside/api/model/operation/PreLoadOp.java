/*
 * Stateless operation for the PRE_LOAD action whose parser maps a reply's params string to a
 * PreLoadCode, ignoring result.
 */
package com.alipay.android.phone.inside.api.model.operation;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.code.PreLoadCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PreLoadOp implements IBizOperation<PreLoadCode> {
    static {
        // Registers two values with ReportUtil when the class loads. The second is the same value
        // that PayCodeUnAuthOp registers.
        ReportUtil.addClassCallTime(-434708180);
        ReportUtil.addClassCallTime(398062087);
    }

    public ActionEnum getAction() {
        return ActionEnum.PRE_LOAD;
    }

    public PreLoadCode parseResultCode(String result, String params) {
        return PreLoadCode.parse(params);
    }
}
