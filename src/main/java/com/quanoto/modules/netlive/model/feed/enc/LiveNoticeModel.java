/*
 * Feed entry for an upcoming live notice. It carries the start time, room id and reminder status,
 * plus the module id and banner position it belongs to, and always reports the live notice view
 * type.
 */
package com.quanoto.modules.netlive.model.feed.enc;

/**
 * 直播通知
 */

public class LiveNoticeModel implements LiveFeedType {

    private static final long serialVersionUID = -2797676366172684136L;

    @Override
    public int getViewType() {
        return LiveFeedType.TYPE_LIVE_NOTICE;
    }

    //直播间开始时间戳
    private long liveStartTime;
    //提醒状态 0:未提醒 1:已提醒
    private int reminderStatus;
    /**
     * Stored as a long here, while LiveRoomDetailView and LiveSourceInfoBean keep their roomId as
     * an int.
     */
    private long roomId;
    //大小Banner位置
    private int location;

    /**
     * 未预约
     */
    public static final int REMINDER_STATUS_UNRESERVED = 0;

    /**
     * 已预约
     */
    public static final int REMINDER_STATUS_RESERVED = 1;

    /**
     * 模块id
     */
    private String moduleId;

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public int getReminderStatus() {
        return reminderStatus;
    }

    /**
     * Should hold REMINDER_STATUS_UNRESERVED or REMINDER_STATUS_RESERVED, but the setter does not
     * check the value and keeps any number as given.
     */
    public void setReminderStatus(int reminderStatus) {
        this.reminderStatus = reminderStatus;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }
}
