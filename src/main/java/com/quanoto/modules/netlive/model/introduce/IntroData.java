/*
 * Data for the introduction panel of a live room: room status, title, share address, anchor name,
 * avatar and text, start time, reminder status, intro content, recommended rooms, related list
 * items and a prize type map. Each field is a plain value written by its setter and read back by
 * its getter. There are no checks and no derived values.
 */
package com.quanoto.modules.netlive.model.introduce;

import com.quanoto.modules.seeding.live.play.model.introduce.IntroContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 简介model
 */

public class IntroData implements Serializable {
    private static final long serialVersionUID = -5560469493404117083L;

    /**
     * 直播: 未开始 正在直播 已播出
     */
    private int roomStatus;

    // 视频标题
    private String videoTitle;
    // 分享地址
    private String shareH5Url;

    // 推荐直播间列表
    private List<IntroRecyclerVideoItem> roomRecList;

    /**
     * 直播简介:包括名称、头像、简介
     */
    private String anchorName;
    private String anchorAvatar;
    private String anchorIntro;

    // 相关推荐
    private List<IntroListBaseItem> relativeIntroList = new ArrayList<>();

    /**
     * Codes for the three room states named on roomStatus. Their numbers equal
     * LIVE_TYPE_RESERVING, LIVE_TYPE_LIVING and LIVE_TYPE_REPLAYING in LiveFeedType.
     */
    public static final int FORECAST = 0;
    public static final int LIVE = 1;
    public static final int PLAYBACK = 2;
    private long liveStartTime;
    private int reminderStatus;

    private IntroContent introContent;

    /**
     * Maps a string key to an integer. Unlike relativeIntroList, it stays null until it is set.
     */
    private Map<String, Integer> prizeTypeList;

    public String getShareH5Url() {
        return shareH5Url;
    }

    public void setShareH5Url(String shareH5Url) {
        this.shareH5Url = shareH5Url;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public Map<String, Integer> getPrizeTypeList() {
        return prizeTypeList;
    }

    public void setPrizeTypeList(Map<String, Integer> prizeTypeList) {
        this.prizeTypeList = prizeTypeList;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getAnchorAvatar() {
        return anchorAvatar;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        this.anchorAvatar = anchorAvatar;
    }

    public String getAnchorIntro() {
        return anchorIntro;
    }

    public void setAnchorIntro(String anchorIntro) {
        this.anchorIntro = anchorIntro;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public int getReminderStatus() {
        return reminderStatus;
    }

    public void setReminderStatus(int reminderStatus) {
        this.reminderStatus = reminderStatus;
    }

    public IntroContent getIntroContent() {
        return introContent;
    }

    public void setIntroContent(IntroContent introContent) {
        this.introContent = introContent;
    }

    /**
     * Returns null until setRoomRecList is called, because the field has no initializer.
     */
    public List<IntroRecyclerVideoItem> getRoomRecList() {
        return roomRecList;
    }

    public void setRoomRecList(List<IntroRecyclerVideoItem> roomRecList) {
        this.roomRecList = roomRecList;
    }

    public List<IntroListBaseItem> getRelativeIntroList() {
        return relativeIntroList;
    }

    /**
     * Replaces the initial empty list with the caller's list object itself. Passing null makes the
     * getter return null, and later changes to that list show through here.
     */
    public void setRelativeIntroList(List<IntroListBaseItem> relativeIntroList) {
        this.relativeIntroList = relativeIntroList;
    }
}
