/*
 * Decodes the SDK init reply. On code 201 with an rk field, rk is RSA-decrypted with the client
 * private key to give a key, and that key decrypts the message into JSON holding id, key and sign.
 * The signature over id followed by key is then checked against the server public key, and getId
 * and getKey expose the results.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.CryptoUtils;
import com.netease.loginapi.util.RsaUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

/**
 * 初始化Core SDK结果
 */
public class RSdkInit extends URSJsonResponse {

    @SerializedKey("rk")
    private String rk;

    private transient String id;
    private transient String key;
    private transient String sign;

    static {
        ReportUtil.addClassCallTime(1463426638);
    }

    /**
     * 解析URSServer Sdk Init返回结果
     */
    @Override
    public void onResponseDecoded() throws URSException {
            // Any other code, or an empty rk, returns without setting id or key.
            if ( (getCode() == 201) && (!TextUtils.isEmpty(rk)) ) {
                try {
                    String pk = NEConfig.getURSClientPrivateKey();
                    // The decrypted rk replaces the private key in pk and becomes the key for the
                    // message.
                    pk = RsaUtils.decrypt(rk, pk);
                    String txt = CryptoUtils.decrypt(getMessage(), pk);
                    JSONObject object = new JSONObject(txt);
                    id = object.optString("id");
                    key = object.optString("key");
                    sign = object.optString("sign");
                    //验证签名正确性
                    if (!validSign()) {
                        throw URSException.ofIO(1023,
                                "验证Sdk Init签名信息失败");
                    }
                } catch (Exception e) {
                    // This catch also wraps the 1023 signature error thrown above, so callers see
                    // IO error 1007 for every failure in this block.
                    throw URSException.ofIO(1007,
                            "解密Init数据失败");
                }

        }

    }

    /**
     * 以urs服务器公钥验证签名数据是否被篡改
     * @return 是否未被篡改
     */
    public boolean validSign() {
        // All three values must be non-empty, or false is returned without verifying. The signed
        // data is the plain concatenation, e.g. id ab and key cd are verified as abcd.
        if (Commons.notEmpty(id, key, sign)) {
            return RsaUtils.verify(NEConfig.getURSServerPublicKey(), sign, id + key);
        } else {
            return false;
        }
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }
}
