/*
 * Carries a title-bar event's type and JSON payload along with its sender, so a receiver can
 * ignore events it posted itself.
 */
package com.quanoto.modules.webview.event;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class WebTitleBarEvent implements Serializable {
    public JSONObject event;
    public int eventType;
    private Object me;

    static {
        ReportUtil.addClassCallTime(1209697549);
    }

    public WebTitleBarEvent(Object me, int eventType, JSONObject event) {
        this.me = me;
        this.eventType = eventType;
        this.event = event;
    }

    /**
     * Compares by identity, so it is true for any host that is not the exact sender object,
     * including null.
     */
    public boolean isNotMine(Object host) {
        return host != this.me;
    }
}
