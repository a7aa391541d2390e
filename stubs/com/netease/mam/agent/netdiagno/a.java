// Stand-in for the NetEase mobile APM agent's network diagnosis (com.netease.mam.agent.netdiagno, an
// obfuscated class): its network monitor asks it to start over on a new network; no agent runs here,
// so there is no diagnosis to restart.
package com.netease.mam.agent.netdiagno;

public class a {
    public static void o() {
    }
}
