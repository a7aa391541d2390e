/*
 * Carries whether a live session has finished, together with a live room id, as a serializable
 * pair of public fields.
 */
package com.quanoto.modules.seeding.live.myliverecord.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class LiveStatusModel implements Serializable {

     private static final long serialVersionUID = 876752825382435357L;

    public boolean isLiveFinished;

    public int liveRoomId ;

    static {
        ReportUtil.addClassCallTime(1558391629);
    }
}
