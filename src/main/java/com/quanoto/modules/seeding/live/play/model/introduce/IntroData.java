/*
 * Carries the data for a live room's introduction: the anchor's details, the live content and
 * start time, an announcement, a prize map, reminder and room status codes, a share page link and
 * the video title. It is a plain serializable bean with no logic. Callers fill it through setters
 * and read it back through getters, and only setNoticeDTO returns the instance so calls can be
 * chained.
 */
package com.quanoto.modules.seeding.live.play.model.introduce;

import com.quanoto.modules.seeding.live.play.model.AnnouncementModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * Because the class is Serializable, every non-null field value must also be serializable when
 * written, or Java serialization throws NotSerializableException. That includes the IntroContent,
 * AnnouncementModel and Map instances stored here.
 */
public class IntroData implements Serializable {
    /**
     * Fixed so that serialized instances stay readable; changing it makes data written earlier
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -5560469493404117083L;

    /**
     * 主播头像
     */
    private String anchorAvatar;

    /**
     * 主播简介
     */
    private String anchorIntro;

    /**
     * 主播名字
     */
    private String anchorName;

    /**
     * 直播内容
     */
    private IntroContent introContent;

    /**
     * 开始时间
     */
    private long liveStartTime;

    /**
     * 公告
     */
    private AnnouncementModel noticeDTO;

    /**
     * Keyed by String with Integer values; the setter stores the given map reference as is.
     */
    private Map<String, Integer> prizeTypeList;

    /**
     * 提醒状态
     */
    private int reminderStatus;

    /**
     * 直播状态
     */
    private int roomStatus;

    /**
     * 直播间分享 H5 链接
     */
    private String shareH5Url;

    /**
     * 直播视频标题
     */
    private String videoTitle;

    static {
        // Runs once when the class is loaded and reports this class through ReportUtil with a
        // fixed id.
        ReportUtil.addClassCallTime(-1924437421);
    }

    public String getAnchorAvatar() {
        return anchorAvatar;
    }

    public String getAnchorIntro() {
        return anchorIntro;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public IntroContent getIntroContent() {
        return introContent;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public AnnouncementModel getNoticeDTO() {
        return noticeDTO;
    }

    public Map<String, Integer> getPrizeTypeList() {
        return prizeTypeList;
    }

    public int getReminderStatus() {
        return reminderStatus;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public String getShareH5Url() {
        return shareH5Url;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setAnchorAvatar(String anchorAvatar) {
        this.anchorAvatar = anchorAvatar;
    }

    public void setAnchorIntro(String anchorIntro) {
        this.anchorIntro = anchorIntro;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setIntroContent(IntroContent introContent) {
        this.introContent = introContent;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    /**
     * Unlike the other setters, this one returns this.
     */
    public IntroData setNoticeDTO(AnnouncementModel noticeDTO) {
        this.noticeDTO = noticeDTO;
        return this;
    }

    public void setPrizeTypeList(Map<String, Integer> prizeTypeList) {
        this.prizeTypeList = prizeTypeList;
    }

    public void setReminderStatus(int reminderStatus) {
        this.reminderStatus = reminderStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public void setShareH5Url(String shareH5Url) {
        this.shareH5Url = shareH5Url;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }
}
