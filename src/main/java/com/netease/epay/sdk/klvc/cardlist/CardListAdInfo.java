/*
 * Parses the optional footer ad, a banner image url and a jump url, from the "bcAdvertInfo" object
 * in a JSON string.
 */
package com.netease.epay.sdk.klvc.cardlist;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CardListAdInfo {

    private CardListAdInfo(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            json = json.optJSONObject(KEY_AD_INFO);
            if (json != null) {
                adImageUrl = json.optString("bannerImageUrl");
                schemaUrl = json.optString("jumpUrl");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String adImageUrl;
    public String schemaUrl;


    private static final String KEY_AD_INFO = "bcAdvertInfo";

    public static CardListAdInfo newInstance(String jsonString) {
        // Strings without the key text skip parsing and give null; if parsing fails or the object
        // is missing, the fields stay null.
        if (!TextUtils.isEmpty(jsonString) && jsonString.contains(KEY_AD_INFO))
            return new CardListAdInfo(jsonString);
        else
            return null;
    }
}
