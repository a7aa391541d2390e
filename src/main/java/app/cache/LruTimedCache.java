/*
 * Adds per-entry lifetimes on top of android.util.LruCache: each value is wrapped with an expiry
 * time, and get drops entries found to be past it.
 */
package app.cache;

import android.util.LruCache;

import java.util.Date;

public class LruTimedCache<K, V> {

    public final LruCache<K, CacheEntry<K, V>> store;

    public LruTimedCache(int maxSize) {
        this.store = new LruCache<>(maxSize);
    }

    public final boolean isAlive(CacheEntry<K, V> cacheEntry) {
        // Still alive at exactly expiresAt, so a zero TTL lasts only within the same millisecond.
        return new Date().getTime() <= cacheEntry.expiresAt;
    }

    public V get(K k) {
        CacheEntry<K, V> cacheEntry = this.store.get(k);
        if (cacheEntry == null) {
            return null;
        }
        if (isAlive(cacheEntry)) {
            return cacheEntry.value;
        }
        // Expired entries are removed only when read; until then they still take up LRU slots.
        this.store.remove(k);
        return null;
    }

    public V put(K k, V v) {
        // 1800000 ms is 30 minutes.
        return putWithTtl(k, v, 1800000L);
    }

    public V putWithTtl(K k, V v, long aliveTime) {
        if (aliveTime < 0) {
            throw new IllegalArgumentException("aliveTime should >= 0");
        }
        long time = new Date().getTime();
        CacheEntry<K, V> cacheEntry = new CacheEntry<>(k, v, time, aliveTime + time);
        CacheEntry<K, V> put = this.store.put(k, cacheEntry);
        if (put != null) {
            return put.value;
        }
        return null;
    }
}
