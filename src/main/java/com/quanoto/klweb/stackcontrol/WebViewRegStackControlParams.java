package com.quanoto.klweb.stackcontrol;

import java.io.Serializable;

/**
 * A regex rule: pages whose URL matches regString are kept to at most limit. mode 1 counts pages
 * with the same authority and path as the URL, mode 2 counts pages whose URL matches the regex.
 * limit and mode are 0 when they are not set.
 */
public class WebViewRegStackControlParams implements Serializable {

    private String regString;

    private int mode;

    private int limit;

    public String getRegString() {
        return regString;
    }

    public int getMode() {
        return mode;
    }

    public int getLimit() {
        return limit;
    }

    public void setRegString(String regString) {
        this.regString = regString;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
