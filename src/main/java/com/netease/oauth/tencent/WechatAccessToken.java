/*
 * Holds the fields of a WeChat token response. parseResponse fills them from a JSON string, with
 * defaults for missing keys, and WechatAccessTokenKeeper stores and restores the same fields.
 * isAccessTokenValid checks only for a non-empty access token.
 */
package com.netease.oauth.tencent;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatAccessToken {
    /**
     * 接口调用凭证
     */
    public String accessToken;
    /**
     * access_token超时时间
     */
    public int expiresIn;
    /**
     * 用户刷新access_token
     */
    public String refreshToken;
    /**
     * 授权用户唯一标识
     */
    public String openId;
    /**
     * 用户授权的作用域
     */
    public String scope;
    /**
     * unionid
     */
    public String unionId;

    static {
        ReportUtil.addClassCallTime(951371899);
    }

    /**
     * Throws JSONException when the text is not a JSON object. Missing keys give empty strings and
     * an expiresIn of -1; unlike the QQ token, expires_in is kept as the raw number from the
     * response rather than turned into an absolute time.
     */
    public static WechatAccessToken parseResponse(String response) throws JSONException {
        WechatAccessToken token = new WechatAccessToken();
        JSONObject object = new JSONObject(response);
        token.accessToken = object.optString("access_token", "");
        token.expiresIn = object.optInt("expires_in", -1);
        token.refreshToken = object.optString("refresh_token", "");
        token.openId = object.optString("openid", "");
        token.scope = object.optString("scope", "");
        token.unionId = object.optString("unionid", "");
        return token;
    }

    public boolean isAccessTokenValid() {
        return !TextUtils.isEmpty(accessToken);
    }

    @Override
    public String toString() {
        return "access_token: " + accessToken + ", expires_in: " + expiresIn + ", refresh_token: " + refreshToken
                + ", openid: " + openId + ", scope: " + scope + ", unionid: " + unionId;
    }
}
