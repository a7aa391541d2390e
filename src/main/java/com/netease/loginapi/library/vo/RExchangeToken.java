/*
 * Decodes the JSON reply for an SSO token exchange, whose message field holds the encrypted token.
 * onResponseDecoded decrypts it with the configured key and parses the JSON into an SSOToken,
 * which both getSSOToken and getExposedData return. vertify accepts the result only when the token
 * exists and both its username and token are non-empty.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.Verifiable;
import com.netease.loginapi.expose.vo.SSOToken;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.CryptoUtils;
import com.netease.loginapi.util.json.SJson;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 置换SSOToken结果
 */
public class RExchangeToken extends URSJsonResponse implements Verifiable, Exposed {

    private transient SSOToken ssoToken;

    static {
        ReportUtil.addClassCallTime(-1699752838);
        ReportUtil.addClassCallTime(-1813247774);
        ReportUtil.addClassCallTime(2101242112);
    }

    public SSOToken getSSOToken() {
        return ssoToken;
    }

    @Override
    public Object getExposedData(boolean m) {
        return ssoToken;
    }

    @Override
    public void onResponseDecoded() throws URSException {
        // The base class onResponseDecoded is not called here, so only the decrypt and parse run.
        String data = CryptoUtils.decrypt(getMessage(), NEConfig.getKey());
        ssoToken = SJson.fromJson(data, SSOToken.class);
    }

    @Override
    public boolean vertify() {
        return (ssoToken != null) && Commons.notEmpty(ssoToken.getUsername(), ssoToken.getToken());
    }
}
