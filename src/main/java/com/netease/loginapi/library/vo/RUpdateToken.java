/*
 * Decodes the token update reply by decrypting its message with the configured key. Code 202 means
 * no update is needed, and the decrypted text then replaces the message. Any other code must parse
 * into a verified NewToken, which the getter and getExposedData return.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.NewToken;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.util.CryptoUtils;
import com.netease.loginapi.util.json.SJson;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 更新AccessToken结果
 */
public class RUpdateToken extends URSJsonResponse implements Exposed {

    /**
     * 服务器端返回无需更新
     */
    public static final int CODE_NO_NEED_UPDATE = 202;

    private transient NewToken newToken;

    static {
        ReportUtil.addClassCallTime(1455508116);
        ReportUtil.addClassCallTime(2101242112);
    }

    public NewToken getNewToken() {
        return newToken;
    }

    @Override
    public Object getExposedData(boolean m) {
        return newToken;
    }

    @Override
    public void onResponseDecoded() throws URSException {
        // Decryption comes before the code check, so it runs for every code, 202 included.
        String message = CryptoUtils.decrypt(getMessage(), NEConfig.getKey());
        if (getCode() != CODE_NO_NEED_UPDATE) {
            newToken = SJson.fromJson(message, NewToken.class);
            // A null or unverified token throws IO error 1023, so newToken is usable whenever
            // decoding returns on this path.
            if ((newToken == null) || !newToken.vertify()) {
                throw URSException.ofIO(1023,
                        "解析返回的Token数据失败");
            }
        } else {
            setMessage(message);
        }
    }
}
