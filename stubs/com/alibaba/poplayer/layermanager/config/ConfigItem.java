// Stand-in for the PopLayer SDK's layer config entry (com.alibaba.poplayer.layermanager.config.ConfigItem).
package com.alibaba.poplayer.layermanager.config;

public class ConfigItem {
    public boolean enqueue;
    public boolean exclusive;
    public boolean forcePopRespectingPriority;
    public int priority;
    public int level;
}
