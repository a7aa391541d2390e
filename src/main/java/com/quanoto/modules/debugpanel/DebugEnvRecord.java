package com.quanoto.modules.debugpanel;

/**
 * Plain holder pairing an item name with its id. itemId is boxed, so it may be null.
 */
public class DebugEnvRecord {
    public String itemName;
    public Long itemId;
}
