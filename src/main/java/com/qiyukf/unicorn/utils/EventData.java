/*
 * A plain holder whose public fields carry an event's id, type, text, position, an untyped payload
 * and an IMMessage.
 */
package com.qiyukf.unicorn.utils;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class EventData {
    public int eventId;
    public int eventType;
    public String eventText;
    public int position;
    public Object data;
    public IMMessage mIMMessage;

    static {
        ReportUtil.addClassCallTime(-296278595);
    }

    public EventData() {
    }
}
