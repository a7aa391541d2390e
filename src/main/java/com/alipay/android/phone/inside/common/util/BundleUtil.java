/*
 * Parses an "a=1&b=2" query string into a Bundle of string values and returns null for null or
 * empty input.
 */
package com.alipay.android.phone.inside.common.util;

import android.os.Bundle;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class BundleUtil {
    static {
        ReportUtil.addClassCallTime(926334408);
    }

    public static Bundle parseQuery(String queryStr) {
        Bundle bundle;
        if (queryStr == null || queryStr.length() <= 0) {
            bundle = null;
        } else {
            bundle = new Bundle();
            String[] queryItems = queryStr.split("&");
            for (String item : queryItems) {
                int equalsIndex = item.indexOf("=");
                // A pair needs a non-empty key and value, so "=x" and "k=" are dropped. Only the
                // first '=' splits, so "k=a=b" gives k to "a=b". A repeated key keeps its last
                // value.
                if (equalsIndex > 0 && equalsIndex < item.length() - 1) {
                    String key = item.substring(0, equalsIndex);
                    String value = item.substring(equalsIndex + 1);
                    bundle.putString(key, value);
                }
            }
        }
        return bundle;
    }
}
