/*
 * Event carrying one public componentTag string, set by the constructor; it extends BaseEvent and
 * is Serializable with a fixed serialVersionUID.
 */
package com.quanoto.modules.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class HomeComponentUpdateEvent extends BaseEvent implements Serializable {
    private static final long serialVersionUID = 1635081442916439165L;
    public String componentTag;

    static {
        ReportUtil.addClassCallTime(571566335);
    }

    public HomeComponentUpdateEvent(String componentTag) {
        this.componentTag = componentTag;
    }
}
