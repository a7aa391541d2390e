package com.taobao.cameralink.resource.v2;

/**
 * What a downloaded AR resource is for: the engine's start, a model to try on, anything else, or
 * the cache's own check.
 */
public enum ARResourceUsage {
    INIT,
    GLASS_MODEL,
    SHOE_MODEL,
    WATCH_MODEL,
    OTHER,
    TEST,
}
