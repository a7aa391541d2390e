/*
 * An empty BaseEvent subclass: it adds no fields, so only its type distinguishes it.
 */
package com.quanoto.modules.seeding.live.channel.model;

import com.quanoto.modules.event.BaseEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LiveForeshowEvent extends BaseEvent {
    private static final long serialVersionUID = 26267857254390062L;

    static {
        ReportUtil.addClassCallTime(-1371559979);
    }
}
