/*
 * Serializable record of a per-host limit together with path records keyed by string, each
 * WebViewStackControlPathRecord carrying its own limit. It has plain accessors and no checks.
 */
package com.quanoto.klweb.stackcontrol;

import java.io.Serializable;
import java.util.Map;

public class WebViewStackControlHostRecord implements Serializable {

    private String host;

    private int limit;

    /**
     * Nothing here ties a key to the path stored in its record.
     */
    private Map<String, WebViewStackControlPathRecord> pathRecordMap;

    public String getHost() {
        return host;
    }

    public int getLimit() {
        return limit;
    }

    public Map<String, WebViewStackControlPathRecord> getPathRecordMap() {
        return pathRecordMap;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPathRecordMap(Map<String, WebViewStackControlPathRecord> pathRecordMap) {
        this.pathRecordMap = pathRecordMap;
    }
}
