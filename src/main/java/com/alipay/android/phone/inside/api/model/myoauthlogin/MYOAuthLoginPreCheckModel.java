/*
 * Request model for a login pre-check that holds an app id and a login session type for callers to
 * set before the operation runs. getOperaion binds it to the MY_OAUTHLOGIN_PRECHECK action.
 */
package com.alipay.android.phone.inside.api.model.myoauthlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.myoauthlogin.MYOAuthLoginPreCheckCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MYOAuthLoginPreCheckModel extends BaseOpenAuthModel {
    private String appId;
    private String loginSessionType;

    static {
        ReportUtil.addClassCallTime(295799211);
    }

    public String getAppId() {
        return this.appId;
    }

    public String getLoginSessionType() {
        return this.loginSessionType;
    }

    /**
     * Uses raw IBizOperation types, so the compiler does not tie the parsed
     * MYOAuthLoginPreCheckCode to the model's type parameter. The parser decodes params and never
     * looks at result.
     */
    public IBizOperation getOperaion() {
        return new IBizOperation() {
            public ActionEnum getAction() {
                return ActionEnum.MY_OAUTHLOGIN_PRECHECK;
            }

            public MYOAuthLoginPreCheckCode parseResultCode(String result, String params) {
                return MYOAuthLoginPreCheckCode.parse(params);
            }
        };
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setLoginSessionType(String loginSessionType) {
        this.loginSessionType = loginSessionType;
    }
}
