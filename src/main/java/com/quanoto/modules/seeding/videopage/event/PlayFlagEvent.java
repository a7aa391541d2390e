/*
 * Event that carries one start flag set by its only constructor; the field stays public and
 * mutable, and a fixed serialVersionUID keeps it serializable.
 */
package com.quanoto.modules.seeding.videopage.event;

import com.quanoto.modules.event.BaseEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PlayFlagEvent extends BaseEvent implements Serializable {
    private static final long serialVersionUID = -2377640723838255159L;
    public boolean start;

    static {
        ReportUtil.addClassCallTime(204941259);
    }

    public PlayFlagEvent(boolean start) {
        this.start = start;
    }
}
