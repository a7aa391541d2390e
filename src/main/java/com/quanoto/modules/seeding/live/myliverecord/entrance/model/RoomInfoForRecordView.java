/*
 * Room data passed between the live room pages. MyLivingRoomActivity reads roomId, videoTitle and
 * liveRecordId from it, and after a resume it needs cdnPushUrl to be non-null before it opens the
 * record screen.
 */
package com.quanoto.modules.seeding.live.myliverecord.entrance.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailData;

public class RoomInfoForRecordView implements BaseItem {
    private static final long serialVersionUID = 4260015997513855142L;

    public String cdnPushUrl;
    public LiveRoomDetailData roomDetail;
    public int roomId;
    public String videoTitle;
    /**
     * A boxed Integer that is 2 on every new instance; nothing in this class assigns any other
     * value.
     */
    public Integer androidLivePushSDK = 2;

    public int reportFrequency;
    public int sampleFrequency;
    public long liveStartTime;
    public int liveRecordId;

    public String anchorName;
    public String anchorAvatar;

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public String getItemId() {
        return null;
    }
}
