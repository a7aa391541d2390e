// Stand-in for the Phenix image-loading SDK of Taobao (com.taobao.phenix): the key-value store behind
// its disk cache, set up once before use.
package com.taobao.phenix.cache.disk;

public interface DiskCacheKeyValueStore {

    void init();
}
