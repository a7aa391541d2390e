/*
 * Keeps string key-value storage for each origin. The constructor hashes the URI's scheme, host
 * and port into a module name and opens that module's SQLite-backed AVFS cache. The get, set,
 * remove and clear calls go straight to that cache. Each call works only when the cache opened and
 * the global tab container config reports storage enabled; otherwise reads return null and writes
 * return false.
 */
package com.taobao.pha.core.storage;

import android.net.Uri;

import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.utils.CommonUtils;

public class Storage {
    /**
     * Stays null when the cache manager returns no module, which turns all four accessors below
     * into no-ops.
     */
    private IAVFSCache cache = null;

    public Storage(Uri uri) {
        String domain = encode(uri);
        AVFSCacheManager manager = AVFSCacheManager.getInstance();
        AVFSCache avfsCache = manager.cacheForModule(domain);
        if (avfsCache != null) {
            cache = avfsCache.getSQLiteCache(true);
        }
    }

    public static String encode(Uri uri) {
        String output;
        String scheme = uri.getScheme();
        String host = uri.getHost();
        int port = uri.getPort();
        if (host == null) host = "";
        if (scheme == null) scheme = "";
        scheme = scheme.toLowerCase();
        host = host.toLowerCase();
        if (port == -1) {
            if ("http".equals(scheme)) {
                port = 80;
            } else if ("https".equals(scheme)) {
                port = 443;
            }
        }
        output = String.format("%s/%s/%s", scheme, host, port);
        // md5
        return "pha" + CommonUtils.MD5(output);
    }

    public String getItem(String key) {
        if (cache != null && PHAGlobal.instance().tabContainerConfig()
                .isStorageEnabled()) {
            return (String) cache.objectForKey(key);
        }
        return null;
    }

    public boolean clear() {
        if (cache != null && PHAGlobal.instance().tabContainerConfig()
                .isStorageEnabled()) {
            return cache.removeAllObject();
        }
        return false;
    }

    public boolean removeItem(String key) {
        if (cache != null && PHAGlobal.instance().tabContainerConfig()
                .isStorageEnabled()) {
            return cache.removeObjectForKey(key);
        }
        return false;
    }

    public boolean setItem(String key, String data) {
        if (cache != null && PHAGlobal.instance().tabContainerConfig()
                .isStorageEnabled()) {
            return cache.setObjectForKey(key, data);
        }
        return false;
    }

}
