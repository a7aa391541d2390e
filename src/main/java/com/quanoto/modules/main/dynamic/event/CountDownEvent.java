/*
 * A BaseEvent whose only payload is the raw JSON text kept in jsonString, left for its receivers
 * to parse.
 */
package com.quanoto.modules.main.dynamic.event;

import com.quanoto.modules.event.BaseEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CountDownEvent extends BaseEvent {
    private static final long serialVersionUID = 8179862513613639546L;
    public String jsonString;

    static {
        ReportUtil.addClassCallTime(-1074344307);
    }
}
