/*
 * Request model for checking an auth relation. It carries an auth URL and a business URL through
 * plain accessors, with no checks on either value. getOperaion supplies the operation that names
 * the JIEBEICHECKAUTHRELATION action and turns the reply into a JiebeiCheckAuthRelationCode.
 */
package com.alipay.android.phone.inside.api.model.jiebei;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.jiebei.JiebeiCheckAuthRelationCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class JiebeiCheckAuthRelationModel extends BaseOpenAuthModel<JiebeiCheckAuthRelationCode> {
    private String authURL;
    private String bizURL;

    static {
        ReportUtil.addClassCallTime(1261427606);
    }

    public String getAuthURL() {
        return this.authURL;
    }

    public String getBizURL() {
        return this.bizURL;
    }

    /**
     * Each call returns a new anonymous operation. Its parser reads only params and ignores
     * result, so the code is decided by params alone.
     */
    public IBizOperation<JiebeiCheckAuthRelationCode> getOperaion() {
        return new IBizOperation<JiebeiCheckAuthRelationCode>() {
            public ActionEnum getAction() {
                return ActionEnum.JIEBEICHECKAUTHRELATION;
            }

            public JiebeiCheckAuthRelationCode parseResultCode(String result, String params) {
                return JiebeiCheckAuthRelationCode.parse(params);
            }
        };
    }

    public void setAuthURL(String authURL) {
        this.authURL = authURL;
    }

    public void setBizURL(String bizURL) {
        this.bizURL = bizURL;
    }
}
