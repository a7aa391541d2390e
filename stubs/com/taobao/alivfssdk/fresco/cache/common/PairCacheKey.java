// Stand-in for the AliVFS cache key made of a cache key and a sub key.
package com.taobao.alivfssdk.fresco.cache.common;

public class PairCacheKey {
    public final String cacheKey;
    public final String subKey;

    public PairCacheKey(String cacheKey, String subKey) {
        this.cacheKey = cacheKey;
        this.subKey = subKey;
    }
}
