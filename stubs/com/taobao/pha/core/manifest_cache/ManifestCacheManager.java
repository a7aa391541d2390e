// Stand-in for part of the PHA (progressive hybrid app) container SDK (com.taobao.pha), which is not in
// the app: the cache of loaded manifests, kept in memory for the process, keyed by the manifest's URI.
package com.taobao.pha.core.manifest_cache;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ManifestCacheManager {

    private static final ManifestCacheManager INSTANCE = new ManifestCacheManager();

    private final Map<String, String> cache = new ConcurrentHashMap<>();

    public static ManifestCacheManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the manifest JSON of uri; type tells where it came from (the app passes 1 or 2). */
    public void putItem(Uri uri, JSONObject manifest, int type) {
        if (uri != null && manifest != null) {
            cache.put(uri.toString(), manifest.toJSONString());
        }
    }

    /** The cached manifest JSON of uri, or null. */
    public String getValidCachedContent(Uri uri) {
        return uri == null ? null : cache.get(uri.toString());
    }

    public void clearCache(Uri uri) {
        if (uri != null) {
            cache.remove(uri.toString());
        }
    }
}
