// Stand-in for the NetEase mobile APM agent's network kinds (com.netease.mam.agent.NetworkType), as its
// network utility sorts the active connection.
package com.netease.mam.agent;

public enum NetworkType {
    NETWORK_TYPE_NONE,
    NETWORK_TYPE_2G,
    NETWORK_TYPE_3G,
    NETWORK_TYPE_4G,
    NETWORK_TYPE_WIFI,
    NETWORK_TYPE_DEFAULT
}
