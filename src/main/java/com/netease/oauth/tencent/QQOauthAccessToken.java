/*
 * Holds the fields of a QQ login response as public strings plus an expiry time. parseResponse
 * builds it from the server's JSONObject using the key names defined in QQAccessTokenKeeper, which
 * persists and restores the same fields.
 */
package com.netease.oauth.tencent;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

public class QQOauthAccessToken {
    /**
     * 返回值
     */
    public String ret;
    /**
     * openid
     */
    public String openId;
    /**
     * access_token
     */
    public String accessToken;
    /**
     * pay_token
     */
    public String payToken;
    /**
     * 过期时间点（毫秒时间戳）
     */
    public long expiresIn;
    /**
     * pf
     */
    public String pf;
    /**
     * pf_key
     */
    public String pfKey;
    /**
     * 返回信息
     */
    public String msg;
    /**
     * login_cost
     */
    public String loginCost;
    /**
     * query_authority_cost
     */
    public String queryAuthorityCost;
    /**
     * authority_cost
     */
    public String authorityCost;

    static {
        ReportUtil.addClassCallTime(1214574322);
    }

    /**
     * 解析服务器返回的JSONObject数据
     *
     * @param response
     * @return
     */
    public static QQOauthAccessToken parseResponse(Object response) {
        // Returns null for a null response. Any other object is cast to JSONObject, so a different
        // type throws ClassCastException, and missing string keys become empty strings through
        // optString.
        QQOauthAccessToken token = null;
        if (response != null) {
            token = new QQOauthAccessToken();
            token.ret = ((JSONObject) response).optString(QQAccessTokenKeeper.KEY_RET);
            token.openId = ((JSONObject) response).optString(QQAccessTokenKeeper.KEY_OPEN_ID);
            token.accessToken = ((JSONObject) response).optString(QQAccessTokenKeeper.KEY_ACCESS_TOKEN);
            token.payToken = ((JSONObject) response).optString(QQAccessTokenKeeper.KEY_PAY_TOKEN);
            // Turns the relative expires_in seconds into an absolute millisecond time: with
            // expires_in 7776000 and a clock of 1,000,000 ms, expiresIn becomes 1,000,000 +
            // 7,776,000,000 = 7,777,000,000. The multiplication is done on a long, and a missing
            // key gives 0, so the expiry equals the parse time.
            token.expiresIn = System.currentTimeMillis()
                    + ((JSONObject) response).optLong(QQAccessTokenKeeper.KEY_EXPIRES_IN) * 1000;
            token.pf = ((JSONObject) response).optString(QQAccessTokenKeeper.KEY_PF);
            token.pfKey = ((JSONObject) response).optString(QQAccessTokenKeeper.KEY_PF_KEY);
            token.msg = ((JSONObject) response).optString(QQAccessTokenKeeper.KEY_MSG);
            token.loginCost = ((JSONObject) response).optString(QQAccessTokenKeeper.KEY_LOGIN_COST);
            token.queryAuthorityCost = ((JSONObject) response).optString(QQAccessTokenKeeper.KEY_QUERY_AUTHORITY_COST);
            token.authorityCost = ((JSONObject) response).optString(QQAccessTokenKeeper.KEY_AUTHORITY_COST);
        }
        return token;
    }

    public boolean isAccessTokenValid() {
        // Checks only for a non-empty access token; expiresIn is not compared with the current
        // time.
        return !TextUtils.isEmpty(accessToken);
    }


    @Override
    public String toString() {
        // loginCost is not part of this string, although it is parsed and stored.
        return "ret: " + ret + ", openid: " + openId + ", access_token: " + accessToken + ", pay_token: " + payToken
                + ", expires_in: " + expiresIn + ", pf: " + pf + ", pfkey: " + pfKey + ", msg: " + msg
                + ", query_authority_cost: " + queryAuthorityCost + ", authority_cost: " + authorityCost;
    }
}
