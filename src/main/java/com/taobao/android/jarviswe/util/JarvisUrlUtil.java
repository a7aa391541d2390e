/*
 * Reads query parameters from a url string with Android's Uri parser. A url that starts with "//"
 * gets an "http:" scheme first and logs a warning, so protocol-relative links parse like normal
 * ones.
 */
package com.taobao.android.jarviswe.util;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class JarvisUrlUtil {
    static {
        ReportUtil.addClassCallTime(-540415512);
    }

    /**
     * A leading "//" marks a protocol-relative url that has a host but no scheme.
     */
    private static boolean isSchemeLessUrl(String url) {
        return url.startsWith("//");
    }

    /**
     *　参数解析
     *
     * @param url url
     * @return Map
     */
    public static Map<String, String> getParamsFromUrl(String url) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            url = fixScheme(url);
            Uri uri = Uri.parse(url);
            // An opaque uri such as "mailto:a@b" has no readable query, and asking it for names
            // would throw, so an empty map is returned.
            if (!uri.isHierarchical()) {
                return params;
            }
            Set<String> queryNameSet = uri.getQueryParameterNames();
            for (String key : queryNameSet) {
                // A repeated key keeps only its first value, because getQueryParameter returns the
                // first occurrence.
                params.put(key, uri.getQueryParameter(key));
            }
        }
        return params;
    }

    private static String fixScheme(String url) {
        if (isSchemeLessUrl(url)) {
            url = "http:" + url;
            JarvisLog.w("JarvisUrlUtil", "url no scheme:" + url);
        }
        return url;
    }

    /**
     * 参数获取
     *
     * @param url url
     * @param key key
     * @return String
     */
    public static String getParamFromUrl(String url, String key) {
        String value = "";
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
            url = fixScheme(url);
            Uri uri;
            try {
                uri = Uri.parse(url);
            } catch (Throwable e) {
                e.printStackTrace();
                return value;
            }
            // Yields null, not "", when the key is absent from the query; "" is returned only for
            // an empty url or key.
            value = uri.getQueryParameter(key);
        }
        return value;
    }
}
