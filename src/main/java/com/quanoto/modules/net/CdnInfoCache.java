/*
 * Keeps a per-URL text summary of CDN response details, stored in a shared LRU map, for URLs whose
 * host matches one of a few CDN host prefixes. cacheCdnInfo filters with isCdnUrl, formats the
 * three "cdn-*" values as lines and stores them under the full URL.
 */
package com.quanoto.modules.net;

import android.text.TextUtils;

import app.util.UrlUtils;
import app.util2.MapUtils;

import com.quanoto.base.util.collections.LruLinkedHashMap;

import java.util.Map;

public class CdnInfoCache {
    public static final LruLinkedHashMap<String, String> cache = new LruLinkedHashMap<>(5, 10);

    public static void cacheCdnInfo(final String url, Map<String, String> cdnInfo) {
        if (isCdnUrl(url) && !MapUtils.isEmpty(cdnInfo)) {
            // A missing key shows up as the text "null" in its line, for example "cdn-source =
            // null".
            String cdnInfoText = "cdn-ip" + " = " + cdnInfo.get("cdn-ip") + "\n" +
                    "cdn-source" + " = " + cdnInfo.get("cdn-source") + "\n" +
                    "cdn-user-ip" + " = " + cdnInfo.get("cdn-user-ip");
            // The write locks on the map itself.
            synchronized (cache) {
                cache.put(url, cdnInfoText);
            }
        }
    }

    public static boolean isCdnUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        final String host = UrlUtils.getHost2(url);
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // This is a prefix match on the host, so any host that merely starts with one of these
        // names also counts.
        return host.startsWith("quanoto-haitao.oss.kaolacdn.com")
               || host.startsWith("quanoto-pop.oss.kaolacdn.com")
               || host.startsWith("gw.alicdn.com");
    }

}
