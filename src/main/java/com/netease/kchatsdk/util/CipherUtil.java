/*
 * Unwraps a JSON object whose payload may arrive encrypted in a cipherText field. Objects without
 * that field are returned unchanged; otherwise the text is decrypted with RC4Utils using the key
 * from SdkData and reparsed as JSON. A null input, or a decryption or parse failure, yields an
 * empty JSONObject, never null.
 */
package com.netease.kchatsdk.util;

import com.netease.kchatsdk.config.SdkData;

import org.json.JSONObject;

/**
 * 密钥工具类.
 */
public class CipherUtil {

    /**
     * 获取内层对象.
     *
     * @param object 对象
     * @return 内层对象
     */
    public static JSONObject getInnerObject(JSONObject object) {
        JSONObject json = new JSONObject();

        if (object != null) {
            String cipherText = object.optString("cipherText");

            if (cipherText == null || cipherText.isEmpty()) {
                return object;
            }

            try {
                String source = RC4Utils.decryptData(cipherText, SdkData.getRC4Key());
                json = new JSONObject(source);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return json;
    }
}
