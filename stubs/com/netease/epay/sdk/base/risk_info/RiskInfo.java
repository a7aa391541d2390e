// Stand-in for the NetEase epay SDK's device risk collector (com.netease.epay.sdk.base.risk_info),
// which the tree lacks. There is no risk SDK here: no device data is collected.
package com.netease.epay.sdk.base.risk_info;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** The device's extra risk data for the server. */
public class RiskInfo {

    private RiskInfo() {
    }

    public static RiskInfo createRiskInfo(Context context) {
        return new RiskInfo();
    }

    /** The collected data; null, since nothing is collected. */
    public JSONObject toJson() throws JSONException {
        return null;
    }
}
