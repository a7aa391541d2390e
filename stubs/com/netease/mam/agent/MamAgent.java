// Stand-in for the NetEase mobile APM agent's entry (com.netease.mam.agent.MamAgent): nothing of the
// app starts the agent, so there is no running instance and get() answers null.
package com.netease.mam.agent;

public class MamAgent {
    private static MamAgent agent;

    private final AgentConfig config;
    private android.content.Context context;
    private com.netease.mam.agent.util.NetworkMonitor monitor;

    private MamAgent(AgentConfig config) {
        this.config = config;
    }

    public static MamAgent get() {
        return agent;
    }

    public AgentConfig getConfig() {
        return config;
    }

    /** The application context the agent was started with. */
    public android.content.Context getAgentContext() {
        return context;
    }

    /** The agent's connectivity watcher. */
    public com.netease.mam.agent.util.NetworkMonitor getMonitor() {
        return monitor;
    }
}
