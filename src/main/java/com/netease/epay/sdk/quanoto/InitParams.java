/*
 * Holds a caller's setup for one wallet operation, assembled through the nested Builder and read
 * by WalletWaiter. The constructor copies every builder field and also parses appParams as JSON
 * into paramJson, from which WalletWaiter takes order identifiers and timestamps. When parsing
 * fails, the error is only logged, so paramJson may be null and readers must check it.
 */
package com.netease.epay.sdk.quanoto;

import com.netease.epay.sdk.base.util.LogUtil;
import com.netease.epay.sdk.core.UserCredentials;

import org.json.JSONException;
import org.json.JSONObject;

public class InitParams {
    private JSONObject extras;
    protected UserCredentials userCredentials;
    private String appParams;    //基础参数，下单支付依赖
    private JSONObject paramJson;
    private String uuid;
    private String platformSign;
    /**
     * Loading is on unless the builder turns it off.
     */
    private boolean needLoading = true;

    /**
     * Chained setters that store values as given; nothing is checked until InitParams parses
     * appParams.
     */
    public static class Builder {
        private JSONObject extras;
        protected UserCredentials userCredentials;
        private String appParams;    //基础参数，下单支付依赖
        private String uuid;
        private String platformSign;
        private boolean needLoading = true;

        public InitParams build() {
            return new InitParams(this);
        }

        public Builder appParams(String appParams) {
            this.appParams = appParams;
            return this;
        }

        public Builder platformSign(String platformSign) {
            this.platformSign = platformSign;
            return this;
        }

        public Builder userCredentials(UserCredentials credentials) {
            this.userCredentials = credentials;
            return this;
        }

        public Builder needLoading(boolean isNeed) {
            this.needLoading = isNeed;
            return this;
        }

        public Builder uuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder extras(JSONObject extras) {
            this.extras = extras;
            return this;
        }
    }

    public InitParams(Builder builder) {
        this.userCredentials = builder.userCredentials;
        this.appParams = builder.appParams;
        this.needLoading = builder.needLoading;
        this.uuid = builder.uuid;
        this.platformSign = builder.platformSign;
        this.extras = builder.extras;
        try {
            // Invalid JSON leaves paramJson null while appParams still keeps the raw string.
            paramJson = new JSONObject(builder.appParams);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e("appParams must be a Json String ！！！");
        }
    }

    public UserCredentials getUserCredentials() {
        return userCredentials;
    }

    public String getPlatformSign() {
        return platformSign;
    }

    public boolean isNeedLoading() {
        return needLoading;
    }

    public String getUuid() {
        return uuid;
    }

    public String getAppParams() {
        return appParams;
    }

    /**
     * Returns the parsed object itself, so changes made by a caller are seen by every later
     * reader.
     */
    public JSONObject getParamJson() {
        return paramJson;
    }

    public JSONObject getExtras() {
        return extras;
    }

}
