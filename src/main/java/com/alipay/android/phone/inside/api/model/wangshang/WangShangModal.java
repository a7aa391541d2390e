/*
 * Request model for the MY_OAUTH_WANGSHANG action that carries one business URL. It supplies an
 * operation that parses the reply's params into a WangShangOperationCode.
 */
package com.alipay.android.phone.inside.api.model.wangshang;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.wangshang.WangShangOperationCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WangShangModal extends BaseOpenAuthModel<WangShangOperationCode> {
    private String bizURL;

    static {
        ReportUtil.addClassCallTime(1014723438);
    }

    public String getBizURL() {
        return this.bizURL;
    }

    /**
     * Each call builds a new anonymous operation. Its parser ignores the result string, looks only
     * at params, and returns whatever WangShangOperationCode.parse yields for it.
     */
    public IBizOperation<WangShangOperationCode> getOperaion() {
        return new IBizOperation<WangShangOperationCode>() {
            public ActionEnum getAction() {
                return ActionEnum.MY_OAUTH_WANGSHANG;
            }

            public WangShangOperationCode parseResultCode(String result, String params) {
                return WangShangOperationCode.parse(params);
            }
        };
    }

    public void setBizURL(String bizURL) {
        this.bizURL = bizURL;
    }
}
