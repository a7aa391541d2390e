// Stand-in for the Alipay SDK (com.alipay.sdk). There is no Alipay app or account server: every
// authorization answers not authorized (resultStatus 6001, cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Asks Alipay to authorize the app for the user. */
public class AuthTask {

    public static final String STATUS_CANCELLED = "6001";

    private final Activity activity;

    public AuthTask(Activity activity) {
        this.activity = activity;
    }

    /** The answer has resultStatus, result and memo, as Alipay's does; never authorized here. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_CANCELLED);
        result.put("result", "");
        result.put("memo", "authorization not available");
        return result;
    }

    /** The answer in Alipay's text form "resultStatus={..};memo={..};result={..}". */
    public String auth(String authInfo, boolean showLoading) {
        return "resultStatus={" + STATUS_CANCELLED + "};memo={authorization not available};result={}";
    }
}
