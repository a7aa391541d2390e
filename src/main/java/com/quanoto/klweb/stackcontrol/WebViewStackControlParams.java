/*
 * Serializable rule naming a host, a path and a limit count, with plain accessors and no
 * validation.
 */
package com.quanoto.klweb.stackcontrol;

import java.io.Serializable;

public class WebViewStackControlParams implements Serializable {

    private String host;

    private String path;

    /**
     * Defaults to 0 when never set.
     */
    private int limitCount;

    public String getHost() {
        return host;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public String getPath() {
        return path;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
