// Stand-in for the Triver mini-app kit's URL helper: reads the query parameters of a URL.
package com.alibaba.triver.kit.api.utils;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class URLUtils {
    /** The URL's query parameters by name (first value of each); empty when there are none. */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> params = new HashMap<>();
        if (url == null) {
            return params;
        }
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}
