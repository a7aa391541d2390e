/*
 * Base for the credit-pay hybrid messages: the constructor passes the raw JSON to BaseMsg, then
 * calls the overridable parseJSONObject to fill the six shared platform, signature and cookie
 * fields. Subclasses override parseJSONObject, call super first, and then read their own keys.
 * They may override isParamsInValid to add checks.
 */
package com.netease.epay.sdk.creditpay.model;

import com.netease.epay.sdk.base.hybrid.common.BaseMsg;

import org.json.JSONObject;

public abstract class BaseCreditPayMsg extends BaseMsg {
    public static final String KEY_APP_PLATFORM_ID = "appPlatformId";
    public static final String KEY_PLATFORM_TIME = "platformTime";
    public static final String KEY_PLATFORM_SIGN_EXPIRETIME = "platformSignExpireTime";
    public static final String KEY_SIGN = "sign";
    public static final String KEY_COOKIE = "cookie";
    public static final String KEY_COOKIE_TYPE = "cookieType";


    public String appPlatformId;
    public String platformTime;
    public String platformSignExpireTime;
    public String sign;
    public String cookie;
    public String cookieType;

    public BaseCreditPayMsg(JSONObject originData) {
        super(originData);
        // This virtual call runs the subclass override before the subclass's own field
        // initializers. A subclass field given an initializer would overwrite the parsed value, so
        // subclass fields are declared without one.
        parseJSONObject(originData);
    }

    /**
     * The base adds no checks. Overrides OR their own conditions onto this false.
     */
    public boolean isParamsInValid() {
        return false;
    }

    /**
     * optString yields an empty string, not null, for an absent key, so these fields are non-null
     * after parsing.
     */
    protected void parseJSONObject(JSONObject jsonObject) {
        appPlatformId = jsonObject.optString(KEY_APP_PLATFORM_ID);
        platformTime = jsonObject.optString(KEY_PLATFORM_TIME);
        platformSignExpireTime = jsonObject.optString(KEY_PLATFORM_SIGN_EXPIRETIME);
        sign = jsonObject.optString(KEY_SIGN);
        cookie = jsonObject.optString(KEY_COOKIE);
        cookieType = jsonObject.optString(KEY_COOKIE_TYPE);
    }

}
