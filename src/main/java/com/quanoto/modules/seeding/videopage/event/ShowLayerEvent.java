/*
 * Event with no payload, so its type alone is the message; it is built through the empty
 * constructor and serialized with a fixed serialVersionUID.
 */
package com.quanoto.modules.seeding.videopage.event;

import com.quanoto.modules.event.BaseEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ShowLayerEvent extends BaseEvent implements Serializable {
    private static final long serialVersionUID = 1069513807281413849L;

    static {
        ReportUtil.addClassCallTime(-1604352331);
    }

    public ShowLayerEvent() {
    }
}
