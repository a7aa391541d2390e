/*
 * Decodes the older server's SDK init reply, a text message in URL query form, and takes id and
 * key from it; unlike the newer init, no decryption or signature check is done.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.URSTextResponse;
import com.netease.loginapi.util.Commons;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

/**
 * 初始化Core SDK结果，旧版本URS Server
 */
public class RSdkOldInit extends URSTextResponse {

    @SerializedKey("id")
    private String id;
    @SerializedKey("key")
    private String key;

    static {
        ReportUtil.addClassCallTime(-303042087);
    }

    /**
     * 解析URSServer Sdk Init返回结果
     */
    @Override
    public void onResponseDecoded() throws URSException {
        Map<String, String> map = Commons.parseURLQueryParam(getMessage());
        if (map != null) {
            id = map.get("id");
            key = map.get("key");
            // Both values must be non-empty; a null map or a missing value falls through to IO
            // error 1023.
            if (Commons.notEmpty(id, key)) {
                return;
            }
        }
        throw URSException.ofIO(1023,
                "解析Old Sdk Init返回数据失败");
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }
}
