// Stand-in for one of the NetEase mobile APM agent's per-network records (com.netease.mam.agent.util,
// an obfuscated class), which its network monitor resets on a new network; no agent runs here, so
// nothing is recorded.
package com.netease.mam.agent.util;

public class a {
    public static void aG() {
    }
}
