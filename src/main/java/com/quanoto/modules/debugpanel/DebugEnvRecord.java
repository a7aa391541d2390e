package com.quanoto.modules.debugpanel;

/**
 * Plain holder pairing an item name with its id. itemId is boxed, so it may be null.
 */
public class DebugEnvRecord {
    public String itemName;
    public Long itemId;

    // The mock rule that KwtMockActivity binds: its id (null when not a number) and the api path.
    public Long id;
    public String path;
}
