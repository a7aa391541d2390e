/*
 * Ties the MY_OAUTH_LOGIN action to OAuthLoginCode parsing on top of the shared open-auth base
 * model, and callers get both through the one operation object that getOperaion returns.
 */
package com.alipay.android.phone.inside.api.model.myoauthlogin;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.model.IBizOperation;
import com.alipay.android.phone.inside.api.result.myoauthlogin.OAuthLoginCode;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * MY授权登录
 */
public class MYOAuthLoginModel extends BaseOpenAuthModel {

    static {
        ReportUtil.addClassCallTime(1630613968);
    }

    @Override
    public IBizOperation getOperaion() {
        return new IBizOperation<OAuthLoginCode>() {
            @Override
            public ActionEnum getAction() {
                return ActionEnum.MY_OAUTH_LOGIN;
            }

            @Override
            public OAuthLoginCode parseResultCode(String result, String params) {
                // The code comes from the params argument alone; the result string plays no part
                // in it.
                return OAuthLoginCode.parse(params);
            }
        };
    }
}
