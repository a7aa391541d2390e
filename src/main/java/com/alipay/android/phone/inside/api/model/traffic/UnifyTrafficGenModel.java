/*
 * Request model for the UNIFY_TRAFFIC_GEN action, extending BaseModel rather than
 * BaseOpenAuthModel. It carries a platform auth sign and business content, which the shown code
 * exposes only through setters. getOperaion returns an operation that parses the reply's params
 * into a UnifyTrafficGenCode.
 */
package com.alipay.android.phone.inside.api.model.traffic;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.traffic.UnifyTrafficGenCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UnifyTrafficGenModel extends BaseModel<UnifyTrafficGenCode> {
    private String platformAuthSign;
    private String platformBizContent;

    static {
        ReportUtil.addClassCallTime(2053141691);
    }

    public IBizOperation<UnifyTrafficGenCode> getOperaion() {
        return new IBizOperation<UnifyTrafficGenCode>() {
            public ActionEnum getAction() {
                return ActionEnum.UNIFY_TRAFFIC_GEN;
            }

            // The result argument is not consulted; only params feeds the parse.
            public UnifyTrafficGenCode parseResultCode(String result, String params) {
                return UnifyTrafficGenCode.parse(params);
            }
        };
    }

    public void setPlatformAuthSign(String platformAuthSign) {
        this.platformAuthSign = platformAuthSign;
    }

    public void setPlatformBizContent(String platformBizContent) {
        this.platformBizContent = platformBizContent;
    }
}
