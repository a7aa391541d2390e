/*
 * Holds four web page addresses for balance, orders, learn-more and self-help, each with a
 * built-in default. json() overwrites a field only when the given JSON has a non-empty string for
 * that field's key, and it returns the same instance so the call can be chained.
 */
package com.netease.epay.sdk.klvc.wallet;

import android.text.TextUtils;

import com.netease.epay.sdk.base.qconfig.IConfigFromJson;

import org.json.JSONObject;

public class QuanotoUrlConfig implements IConfigFromJson {
    public String balanceUrl = "https://wallet.example/h5/shop/balance/list/index.htm";
    public String orderUrl = "https://wallet.example/h5/shop/trade/list/index.htm";
    /**
     * Filled from the "learnMoreURL" key, not from one named after quota.
     */
    public String quotaUrl = "https://static.wallet-h5.example/a/ebj/h5/app/learnMore.html";
    public String selfHelpUrl = "https://static.wallet-h5.example/a/eyq/h5/help/index.html#/selfHelp";

    @Override
    public IConfigFromJson json(JSONObject jsonObject) {
        // A null object leaves all four defaults unchanged.
        if (jsonObject != null) {
            // optString returns an empty string for a missing key, so the isEmpty checks below
            // keep the default. For example, {"orderURL":"", "balanceURL":"x"} changes only
            // balanceUrl.
            String balanceUrl = jsonObject.optString("balanceURL");
            String orderUrl = jsonObject.optString("orderURL");
            String quotaUrl = jsonObject.optString("learnMoreURL");
            String selfHelpUrl = jsonObject.optString("selfHelpURL");
            if (!TextUtils.isEmpty(balanceUrl)) {
                this.balanceUrl = balanceUrl;
            }
            if (!TextUtils.isEmpty(orderUrl)) {
                this.orderUrl = orderUrl;
            }
            if (!TextUtils.isEmpty(quotaUrl)) {
                this.quotaUrl = quotaUrl;
            }
            if (!TextUtils.isEmpty(selfHelpUrl)) {
                this.selfHelpUrl = selfHelpUrl;
            }
        }
        return this;
    }
}
