/*
 * Decodes the JSON reply to a mobile number lookup. On code 201 the decrypted message, a URL query
 * string, becomes a URSAccount that the getter and getExposedData return.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.URSAccount;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.Trace;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 手机号码对应的用户信息
 */
public class RMobileAccountWrap extends URSJsonResponse implements Exposed {
    private transient URSAccount mobileAccount;

    static {
        ReportUtil.addClassCallTime(1162139385);
        ReportUtil.addClassCallTime(2101242112);
    }

    public URSAccount getMobileAccount() {
        return mobileAccount;
    }

    public Object getExposedData(boolean m) {
        return mobileAccount;
    }

    @Override
    public void onResponseDecoded() {
        super.onResponseDecoded();
        // Any other code leaves mobileAccount null without error.
        if (getCode() != 201) {
            return;
        }
        String urleecd = getDecryptMessage();
        mobileAccount = Commons.fromUrlQuery(urleecd, URSAccount.class);
        // A missing or invalid account throws IO error 1023; the message shows true when parsing
        // gave null and false when validation failed.
        if ((mobileAccount == null) || (!mobileAccount.validate())) {
            throw URSException.ofIO(
                    1023,
                    "Parse Code Vertify Result Fail[" + (mobileAccount == null) + "]"
            );
        } else {
            // The decrypted query string is traced only on success.
            Trace.p(getClass(), "SmsVertifyResult:%s", urleecd);
        }
    }
}
