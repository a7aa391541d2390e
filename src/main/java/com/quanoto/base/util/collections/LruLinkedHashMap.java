/*
 * A map with a size limit, kept in access order. A get or put marks a key as most recently used,
 * and an insert that goes past maximumCapacity drops the least recently used entry.
 */
package com.quanoto.base.util.collections;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruLinkedHashMap<K, V> extends LinkedHashMap<K, V> {


    private static final long serialVersionUID = -2964986094089626647L;

    private int maximumCapacity;

    public LruLinkedHashMap(int initialCapacity, int maximumCapacity) {
        super(initialCapacity, 0.75f, true);
        this.maximumCapacity = maximumCapacity;
    }

    public LruLinkedHashMap(int maximumCapacity) {
        super(8,0.75f, true);
        this.maximumCapacity = maximumCapacity;
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // This runs after each insert. With maximumCapacity 0, the entry just added is evicted at
        // once.
        return size() > maximumCapacity;
    }

}
