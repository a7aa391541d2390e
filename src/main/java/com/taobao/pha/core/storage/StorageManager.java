/*
 * Hands out one Storage per origin key. Instances are cached in a static concurrent map keyed by
 * Storage.encode, so callers with the same scheme, host and port share one cache.
 */
package com.taobao.pha.core.storage;

import android.net.Uri;

import com.taobao.pha.core.utils.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StorageManager {

    private static final Map<String, Storage> hashMap = new ConcurrentHashMap<>();

    public static Storage storageInstance(Uri uri) {
        String domain = Storage.encode(uri);
        Storage storage;
        // Double-checked lookup: the lock is taken only on a miss, and the second check inside it
        // stops two threads from creating two Storage objects for one key.
        if (hashMap.containsKey(domain)) {
            storage = hashMap.get(domain);
        } else {
            synchronized (StorageManager.class) {
                if (!hashMap.containsKey(domain)) {
                    storage = new Storage(uri);
                    hashMap.put(domain, storage);
                } else {
                    storage = hashMap.get(domain);
                }
            }
        }

        return storage;
    }

    public static Storage storageInstance(String uriString) {
        Uri uri;
        try {
            uri = Uri.parse(uriString);
        } catch (Exception e) {
            uri = null;
            LogUtils.loge("StorageManager", "parse uri error!");
        }
        if (uri != null) {
            return storageInstance(uri);
        }
        return null;
    }

}
