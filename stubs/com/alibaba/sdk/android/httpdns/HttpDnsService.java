// Stand-in for the HTTPDNS SDK (com.alibaba.sdk.android.httpdns): the resolver service.
// There is no HTTPDNS server here: lookups answer null, so callers fall back to the system DNS.
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;
import java.util.List;

public class HttpDnsService {
    private final List<String> preResolveHosts = new ArrayList<>();
    private boolean preResolveAfterNetworkChanged;
    private boolean logEnabled;
    private boolean ipv6Enabled;
    private boolean httpsRequestEnabled;

    public void setPreResolveAfterNetworkChanged(boolean enable) {
        preResolveAfterNetworkChanged = enable;
    }

    public void setLogEnabled(boolean enable) {
        logEnabled = enable;
    }

    public void enableIPv6(boolean enable) {
        ipv6Enabled = enable;
    }

    public void setHTTPSRequestEnabled(boolean enable) {
        httpsRequestEnabled = enable;
    }

    public void setPreResolveHosts(List<String> hosts, RequestIpType type) {
        synchronized (preResolveHosts) {
            preResolveHosts.clear();
            if (hosts != null) {
                preResolveHosts.addAll(hosts);
            }
        }
    }

    /** No cached result without an HTTPDNS server: null means "use the system DNS". */
    public HTTPDNSResult getAllByHostAsync(String host) {
        return null;
    }
}
