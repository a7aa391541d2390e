/*
 * Stateless operation for the UN_AUTH action that maps a reply's params string to a
 * PayCodeUnAuthCode. PayCodeUnAuthModel returns a new instance of it.
 */
package com.alipay.android.phone.inside.api.model.operation;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.code.PayCodeUnAuthCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PayCodeUnAuthOp implements IBizOperation<PayCodeUnAuthCode> {
    static {
        ReportUtil.addClassCallTime(950862137);
        ReportUtil.addClassCallTime(398062087);
    }

    public ActionEnum getAction() {
        return ActionEnum.UN_AUTH;
    }

    /**
     * Only params is parsed; result is ignored.
     */
    public PayCodeUnAuthCode parseResultCode(String result, String params) {
        return PayCodeUnAuthCode.parse(params);
    }
}
