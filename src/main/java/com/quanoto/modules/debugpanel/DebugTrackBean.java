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

    // The environment that KwtMockActivity binds: its id, main environment (ONLINE / PRE / TEST),
    // display name and tags. id is boxed and stays null when the scanned id is not a number.
    public Long id;
    public String mainEnv;
    public String envName;
    public List<String> envTags;
}
