/*
 * Serializable holder pairing a request URL with its method, both fixed at construction. The
 * explicit serialVersionUID keeps serialized forms readable while it stays unchanged.
 */
package com.quanoto.modules.debugpanel.library;

import java.io.Serializable;

public class ReqModule implements Serializable {

    private static final long serialVersionUID = -6550657942015190984L;

    private String method;
    private String realUrl;

    /**
     * Takes the URL first and the method second, the reverse of the field order.
     */
    public ReqModule(String realUrl, String method) {
        this.realUrl = realUrl;
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    public String getRealUrl() {
        return realUrl;
    }
}
