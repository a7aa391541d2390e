/*
 * Converts a Bundle's entries into a JSON object string, one JSON key per Bundle key. A null
 * Bundle yields an empty string rather than "{}".
 */
package com.alipay.android.phone.inside.main.action.utils;

import android.os.Bundle;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

import java.util.Set;

public class CommonUtil {
    static {
        ReportUtil.addClassCallTime(1674578665);
    }

    public static String bundleToJson(Bundle extras) {
        if (extras == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        Set<String> keys = extras.keySet();
        Object value;
        for (String key : keys) {
            // Each key has its own try, so a value that JSONObject.put rejects, such as a NaN
            // double, is logged and skipped while the other keys are kept.
            try {
                value = extras.get(key);

                // Values are put as they are; nested Bundles are not converted key by key.
                json.put(key, value);
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().print("OAuth_CommonUtil", e);
            }
        }
        return json.toString();
    }
}
