/*
 * Stream source details of one live room: cover image, trailer, live and replay URLs, start and
 * end times, reminder status and stream status. The fields are plain values written by setters,
 * and none is derived from another.
 */
package com.quanoto.modules.netlive.model.live;

import java.io.Serializable;

/**
 * 直播列表中直播源流的info
 */

public class LiveSourceInfoBean implements Serializable {

    private static final long serialVersionUID = -1688851094643565397L;

    // 直播结束时间
    private long liveEndTime;
    private String liveCover;//直播封面图
    private int roomId;//直播房间ID

    /**
     * Three separate URLs are kept, one for each stage, and nothing in this class chooses between
     * them.
     */
    private String trailerUrl;//预告片链接
    private String liveUrl;//直播链接
    private String replayUrl;//回放链接

    private long liveStartTime;// 直播开始时间
    /**
     * A bare int with no check, like reminderStatus in LiveNoticeModel and IntroData.
     */
    private int reminderStatus;//提醒预约的状态

    /**
     * The explicit 0 is the same value an int field gets by default.
     */
    private int liveStreamStatus = 0;

    public long getLiveEndTime() {
        return liveEndTime;
    }

    public void setLiveEndTime(long liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public String getLiveCover() {
        return liveCover;
    }

    public void setLiveCover(String liveCover) {
        this.liveCover = liveCover;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getTrailerUrl() {
        return trailerUrl;
    }

    public void setTrailerUrl(String trailerUrl) {
        this.trailerUrl = trailerUrl;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public int getReminderStatus() {
        return reminderStatus;
    }

    public void setReminderStatus(int reminderStatus) {
        this.reminderStatus = reminderStatus;
    }

    public int getLiveStreamStatus() {
        return liveStreamStatus;
    }

    public void setLiveStreamStatus(int liveStreamStatus) {
        this.liveStreamStatus = liveStreamStatus;
    }
}
