package com.bradelor.player.cache;

import java.io.File;

/**
 * Told how much of a video the cache holds.
 */
public interface CacheAvailableListener {

    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
