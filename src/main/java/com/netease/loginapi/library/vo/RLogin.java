/*
 * Decodes a login reply whose text is a URL query string holding an encrypted result field. That
 * result is decrypted with the configured key and parsed again as a query string, filling token,
 * ssn and username, which getExposedData wraps in a mail account. Decoding throws IO error 1007
 * unless a non-empty token and username come out.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.URSMailAccount;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSTextResponse;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.CryptoUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

/**
 * 登录返回信息
 */
public class RLogin extends URSTextResponse implements Exposed {
    @SerializedKey("ssn")
    private String ssn;

    @SerializedKey("username")
    private String username;

    @SerializedKey("token")
    private String token;

    static {
        ReportUtil.addClassCallTime(1063538253);
        ReportUtil.addClassCallTime(2101242112);
    }

    public String getSSN() {
        return ssn;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String toString() {
        return super.toString();
    }

    @Override
    public Object getExposedData(boolean m) {
        return new URSMailAccount(ssn, username, token);
    }

    public void onResponseDecoded() throws URSException {
        Map<String, String> map = Commons.parseURLQueryParam(getMessage());
        String result = null;
        // The assignment inside the condition keeps the raw result only when the map exists and
        // the value is non-empty; any failed test falls through to the throw.
        if ((map != null) &&
                (result = map.get("result")) != null &&
                (!TextUtils.isEmpty(result))
                ) {
            result = CryptoUtils.decrypt(result, NEConfig.getKey());
            map = Commons.parseURLQueryParam(result);
            token = map.get("token");
            // The names cross over: ssn takes the username value and username takes aliasuser,
            // e.g. username=a&aliasuser=b gives ssn a and username b.
            ssn = map.get("username");
            username = map.get("aliasuser");
            // ssn is not part of this check, so it can be null on success.
            if (Commons.notEmpty(token, username)) {
                return;
            }
        }
        throw URSException.ofIO(1007, "解析登录返回数据失败");
    }
}
