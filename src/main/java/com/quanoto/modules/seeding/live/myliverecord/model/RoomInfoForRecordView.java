/*
 * Carries one anchor room as a serializable BaseItem: anchor identity and avatar, the room and
 * record ids, start time and duration, a push URL, two frequency settings and the room's detail
 * data. LiveRoomItemView shows its roomId and videoTitle, and when tapped passes roomId to
 * LiveRecordManager.selectRoom.
 */
package com.quanoto.modules.seeding.live.myliverecord.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailData;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 主播的房间对象
 */
public class RoomInfoForRecordView implements BaseItem {
    private static final long serialVersionUID = 4260015997513855142L;
    public String anchorName;
    public int anchorId;
    public String anchorAvatar;

    public int roomId;
    public String videoTitle;

    public int liveRecordId;
    public long liveStartTime;
    public int duration;
    public String cdnPushUrl;

    public int reportFrequency;
    public int sampleFrequency;
    public LiveRoomDetailData roomDetail;

    static {
        ReportUtil.addClassCallTime(-1118665064);
        ReportUtil.addClassCallTime(-1408552727);
    }

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
