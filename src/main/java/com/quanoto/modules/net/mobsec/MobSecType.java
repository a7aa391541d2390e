package com.quanoto.modules.net.mobsec;

/**
 * Two modes a config can carry, each forming part of the rule cache key.
 */
public enum MobSecType {
    INTERACTION,
    NO_INTERACTION
}
