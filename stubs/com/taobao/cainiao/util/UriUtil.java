// Stand-in for the Cainiao logistics SDK's URI helper: adds query parameters to a link.
package com.taobao.cainiao.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

public final class UriUtil {
    private UriUtil() {
    }

    public static String appendUri(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
