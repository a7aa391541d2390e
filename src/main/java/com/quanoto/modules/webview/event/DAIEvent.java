/*
 * Serializable event object that carries one args string given at construction.
 */
package com.quanoto.modules.webview.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class DAIEvent implements Serializable {
    /**
     * Public and reassignable after construction.
     */
    public String args;

    static {
        ReportUtil.addClassCallTime(-73200720);
    }

    public DAIEvent(String args) {
        this.args = args;
    }
}
