// Stand-in for the HTTPDNS SDK (com.alibaba.sdk.android.httpdns): a resolved host.
package com.alibaba.sdk.android.httpdns;

public class HTTPDNSResult {
    private final String host;
    private final String[] ips;
    private final String[] ipv6s;
    private final boolean expired;

    public HTTPDNSResult(String host, String[] ips, String[] ipv6s, boolean expired) {
        this.host = host;
        this.ips = ips != null ? ips : new String[0];
        this.ipv6s = ipv6s != null ? ipv6s : new String[0];
        this.expired = expired;
    }

    public String getHost() {
        return host;
    }

    public String[] getIps() {
        return ips;
    }

    public String[] getIpv6s() {
        return ipv6s;
    }

    public boolean isExpired() {
        return expired;
    }
}
