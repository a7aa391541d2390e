// Stand-in for part of the PHA (progressive hybrid app) container SDK (com.taobao.pha), which is not in
// the app: the source of the values that a prefetch template's placeholders name
// (${queryParams.k}, ${url.k}, ${cookie.k}, ${env.k}, ${storage.k}).
package com.taobao.pha.core.utils;

import android.net.Uri;
import android.webkit.CookieManager;

import com.taobao.pha.core.PHAEnvironment;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.storage.Storage;
import com.taobao.pha.core.storage.StorageManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataSourceProviderFactory {

    private static final Pattern KEY = Pattern.compile("\\$\\{(queryParams|url|cookie|env|storage)\\.?(\\w+)?\\}");

    /** pageUri gives the query, url and cookie values; storageUri names the storage origin. */
    public static IDataSourceProvider instance(final Uri pageUri, final Uri storageUri) {
        return new IDataSourceProvider() {
            @Override
            public String get(String placeholder) {
                Matcher m = placeholder == null ? null : KEY.matcher(placeholder);
                if (m == null || !m.matches()) {
                    return null;
                }
                String source = m.group(1);
                String key = m.group(2);
                if ("queryParams".equals(source)) {
                    return pageUri == null || key == null || !pageUri.isHierarchical() ? null : pageUri.getQueryParameter(key);
                }
                if ("url".equals(source)) {
                    return urlPart(pageUri, key);
                }
                if ("cookie".equals(source)) {
                    return cookie(pageUri, key);
                }
                if ("env".equals(source)) {
                    Object value = PHAEnvironment.getPHAEnvironment(PHAGlobal.instance().context()).get(key);
                    return value == null ? null : String.valueOf(value);
                }
                Storage storage = storageUri == null || key == null ? null : StorageManager.storageInstance(storageUri);
                return storage == null ? null : storage.getItem(key);
            }
        };
    }

    private static String urlPart(Uri uri, String key) {
        if (uri == null) {
            return null;
        }
        if (key == null || "href".equals(key)) {
            return uri.toString();
        }
        if ("protocol".equals(key)) {
            return uri.getScheme();
        }
        if ("host".equals(key) || "hostname".equals(key)) {
            return uri.getHost();
        }
        if ("pathname".equals(key)) {
            return uri.getPath();
        }
        if ("search".equals(key)) {
            return uri.getQuery() == null ? "" : "?" + uri.getQuery();
        }
        if ("hash".equals(key)) {
            return uri.getFragment() == null ? "" : "#" + uri.getFragment();
        }
        return null;
    }

    private static String cookie(Uri uri, String key) {
        if (uri == null || key == null) {
            return null;
        }
        String cookies;
        try {
            cookies = CookieManager.getInstance().getCookie(uri.toString());
        } catch (Throwable e) {
            return null;
        }
        if (cookies == null) {
            return null;
        }
        for (String pair : cookies.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).trim().equals(key)) {
                return pair.substring(eq + 1).trim();
            }
        }
        return null;
    }
}
