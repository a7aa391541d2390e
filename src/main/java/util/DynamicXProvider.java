package util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the query parameters of a bundle URL (the JS bridge's DownloadFileCenter reads its
 * "__md__", "__ft__" and "__nc__" flags from them); an empty or unparsable URL gives an empty map.
 */
public final class DynamicXProvider {
    private DynamicXProvider() {
    }

    public static Map<String, String> parseUrlParams(String url) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        try {
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        } catch (Exception ignore) {
        }
        return params;
    }
}
