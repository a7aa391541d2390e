/*
 * Decodes the JSON reply for exchanging a third-party login token. The encrypted result field is
 * decrypted with the configured key and parsed as JSON into an OauthToken, which the getter and
 * getExposedData return. getCode and getMessage read retCode and retDesc instead of the base
 * fields, and vertify passes only when a token was parsed and that token itself verifies.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.expose.OauthToken;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.Verifiable;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.util.CryptoUtils;
import com.netease.loginapi.util.json.SJson;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 置换三方登录token结果
 */
public class RExchangeOauthToken extends URSJsonResponse implements Verifiable, Exposed {
    @SerializedKey("retCode")
    private int resultCode;

    @SerializedKey("retDesc")
    private String msg;

    /**
     * Encrypted token payload; when empty, decoding fails with IO error 1023.
     */
    @SerializedKey("result")
    private String dataText;

    private transient OauthToken oauthToken;

    static {
        ReportUtil.addClassCallTime(-1879666751);
        ReportUtil.addClassCallTime(-1813247774);
        ReportUtil.addClassCallTime(2101242112);
    }

    public OauthToken getOauthToken() {
        return oauthToken;
    }

    /**
     * Reports the server's retCode rather than the base class code.
     */
    @Override
    public int getCode() {
        return resultCode;
    }

    @Override
    public String getMessage() {
        return msg;
    }

    @Override
    public Object getExposedData(boolean m) {
        return oauthToken;
    }

    @Override
    public void onResponseDecoded() throws URSException {
        // Checked first so decrypt is never reached with an empty payload.
        if (TextUtils.isEmpty(dataText)) {
            throw URSException.ofIO(1023, "置换三方登录token信息失败");
        }
        String data = CryptoUtils.decrypt(dataText, NEConfig.getKey());
        oauthToken = SJson.fromJson(data, OauthToken.class);
    }

    @Override
    public boolean vertify() {
        return (oauthToken != null) && oauthToken.vertify();
    }
}
