package com.quanoto.modules.debugpanel;

import java.util.List;

/**
 * Plain data holder. itemId is a boxed Long and may be null, and tags may be null or empty.
 */
public class DebugTrackBean {
    public String itemName;
    public Long itemId;
    public String url;
    public List<String> tags;
}
