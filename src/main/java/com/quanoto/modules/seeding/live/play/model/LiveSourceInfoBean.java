/*
 * Serializable description of one live room's stream source. It holds start and end times, a room
 * id, stream and reminder statuses, HLS, live, replay and trailer URLs, a cover and a
 * VideoLocationVo. Accessors read and write the fields directly with no validation, and
 * setLocationVo is the only setter that returns this.
 */
package com.quanoto.modules.seeding.live.play.model;

import com.quanoto.modules.seeding.video.model.VideoLocationVo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class LiveSourceInfoBean implements Serializable {
    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -1688851094643565397L;

    /**
     * Start and end are raw longs with no unit enforced, and nothing checks that the end time
     * comes after the start time.
     */
    private long liveEndTime;
    private long liveStartTime;
    private long roomId;
    private int liveStreamStatus;
    //hls直播地址
    private String hlsLiveUrl;
    /**
     * liveUrl, replayUrl and trailerUrl are set independently of hlsLiveUrl, and any of them may
     * be null.
     */
    private String liveUrl;
    private String replayUrl;
    private String liveCover;
    private String trailerUrl;
    private int reminderStatus;
    private VideoLocationVo locationVo;

    static {
        ReportUtil.addClassCallTime(-919726568);
    }

    /**
     * A new bean begins with liveStreamStatus 0 until setLiveStreamStatus changes it; every other
     * field keeps its Java default of 0 or null.
     */
    public LiveSourceInfoBean() {
        this.liveStreamStatus = 0;
    }
    public String getHlsLiveUrl() {
        return hlsLiveUrl;
    }

    public String getLiveCover() {
        return liveCover;
    }

    public long getLiveEndTime() {
        return liveEndTime;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public int getLiveStreamStatus() {
        return liveStreamStatus;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public VideoLocationVo getLocationVo() {
        return locationVo;
    }

    public int getReminderStatus() {
        return reminderStatus;
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getTrailerUrl() {
        return trailerUrl;
    }

    public void setHlsLiveUrl(String hlsLiveUrl) {
        this.hlsLiveUrl = hlsLiveUrl;
    }

    public void setLiveCover(String liveCover) {
        this.liveCover = liveCover;
    }

    public void setLiveEndTime(long liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public void setLiveStreamStatus(int liveStreamStatus) {
        this.liveStreamStatus = liveStreamStatus;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    /**
     * Returns this, so a bean can be built and assigned in one expression such as new
     * LiveSourceInfoBean().setLocationVo(vo); the other setters return void.
     */
    public LiveSourceInfoBean setLocationVo(VideoLocationVo locationVo) {
        this.locationVo = locationVo;
        return this;
    }

    public void setReminderStatus(int reminderStatus) {
        this.reminderStatus = reminderStatus;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setTrailerUrl(String trailerUrl) {
        this.trailerUrl = trailerUrl;
    }
}
