/*
 * Serializable pair of a path and an int limit with plain accessors; the limit defaults to 0 and
 * the path to null.
 */
package com.quanoto.klweb.stackcontrol;

import java.io.Serializable;

public class WebViewStackControlPathRecord implements Serializable {

    private String path;
    
    private int limit;

    public int getLimit() {
        return limit;
    }

    public String getPath() {
        return path;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
