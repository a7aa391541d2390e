/*
 * Builds a WalletAcknowledge from a JSON object by copying its title, content, image and agreement
 * fields; a null object gives null.
 */
package com.netease.epay.sdk.base_kl.model;

import org.json.JSONObject;

public class WalletAcknowledge {
    public String title;
    public String content;
    public String imgUrl;
    public int imgPlaceHolder;
    public String agreement;
    public String agreementUrl;

    public static WalletAcknowledge formJson(JSONObject json) {
        WalletAcknowledge bean = null;
        if (json != null) {
            bean = new WalletAcknowledge();
            bean.title = json.optString("title");
            bean.content = json.optString("content");
            bean.imgUrl = json.optString("descImageUrl");
            // optInt gives 0 and optString gives an empty string when a key is absent, so missing
            // fields never throw.
            bean.imgPlaceHolder = json.optInt("descImage");
            bean.agreement = json.optString("agreement");
            bean.agreementUrl = json.optString("agreementUrl");
        }
        return bean;
    }
}
