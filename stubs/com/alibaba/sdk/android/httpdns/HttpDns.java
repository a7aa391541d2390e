// Stand-in for the HTTPDNS SDK (com.alibaba.sdk.android.httpdns): hands out one service per account.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class HttpDns {
    private static final Map<String, HttpDnsService> SERVICES = new HashMap<>();

    private HttpDns() {
    }

    public static synchronized HttpDnsService getService(Context context, String accountId, String secretKey) {
        String key = String.valueOf(accountId);
        HttpDnsService service = SERVICES.get(key);
        if (service == null) {
            service = new HttpDnsService();
            SERVICES.put(key, service);
        }
        return service;
    }
}
