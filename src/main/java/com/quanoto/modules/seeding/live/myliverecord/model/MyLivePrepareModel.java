/*
 * Groups a single room view, a list of room views and an anchor id into one serializable object.
 */
package com.quanoto.modules.seeding.live.myliverecord.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class MyLivePrepareModel implements Serializable {

     private static final long serialVersionUID = 91348996036834572L;

    public RoomInfoForRecordView livingRoom;

    /**
     * The list has no default, so it stays null until assigned.
     */
    public List<RoomInfoForRecordView> list;

    public int anchorId;

    static {
        ReportUtil.addClassCallTime(-1829363080);
    }
}
