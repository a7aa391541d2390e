/*
 * Holds one cached value with its key and its creation and expiry times, in epoch milliseconds.
 */
package app.cache;

public class CacheEntry<K, V> {

    public K key;

    public V value;

    public long createdAt;

    public long expiresAt;

    public CacheEntry(K key, V value, long createdAt, long expiresAt) {
        this.key = key;
        this.value = value;
        this.createdAt = createdAt;
        this.expiresAt = expiresAt;
    }
}
