/*
 * An event object, extending BaseEvent, that carries one optional text string for when a refresh
 * completes; the field stays null until setRemindText is called.
 */
package com.quanoto.modules.seeding.tab.model;

import com.quanoto.modules.event.BaseEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RefreshCompleteEvent extends BaseEvent {
    private static final long serialVersionUID = -2805186324505893540L;
    private String remindText;  //提示文本

    static {
        ReportUtil.addClassCallTime(-1843231685);
    }

    public String getRemindText() {
        return remindText;
    }

    public void setRemindText(String remindText) {
        this.remindText = remindText;
    }
}
