/*
 * Event that carries a single play-state flag, set by callers after construction, and is
 * serializable through a fixed serialVersionUID.
 */
package com.quanoto.modules.seeding.videopage.event;

import com.quanoto.modules.event.BaseEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PlayEvent extends BaseEvent implements Serializable {
    private static final long serialVersionUID = 3242385224904965495L;
    public boolean playState;

    static {
        ReportUtil.addClassCallTime(-1171555753);
    }
}
