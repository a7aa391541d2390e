// Stand-in for the NetEase mobile APM agent's settings (com.netease.mam.agent.AgentConfig): the
// members its utilities read; debug log and location stay off (no agent is configured here).
package com.netease.mam.agent;

public class AgentConfig {
    private boolean debug;
    private boolean locationEnable;
    private long locationMinTime;
    private float locationMinDistance;

    public boolean isDebug() {
        return debug;
    }

    public boolean isLocationEnable() {
        return locationEnable;
    }

    public long getLocationMinTime() {
        return locationMinTime;
    }

    public float getLocationMinDistance() {
        return locationMinDistance;
    }
}
