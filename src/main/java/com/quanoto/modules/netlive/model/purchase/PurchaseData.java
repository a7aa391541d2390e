/*
 * Holds one live room's purchase-timeline state: the room status (FORECAST, LIVE or PLAYBACK),
 * start time, reminder status, banner and two lists. purchaseItemList keeps the timeline data as
 * the server sent it, while purchaseList holds the flat PurchaseBaseItem rows meant for display.
 * No method here converts one into the other, so purchaseList stays empty until a caller fills or
 * replaces it.
 */
package com.quanoto.modules.netlive.model.purchase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PurchaseData implements Serializable {

    private static final long serialVersionUID = 6189734728931179196L;

    /**
     * 直播状态：0直播预告 1直播中 2直播回顾
     */
    private int roomStatus;
    /**
     * 已整理好的list,如果是倒序的话需要反过来
     */
    private List<PurchaseBaseItem> purchaseList = new ArrayList<>();
    /**
     * Defaults to false when not set.
     */
    private boolean isSkipGoodsDetail;
    private long liveStartTime;
    /**
     * 直播时间线,服务器返回的,需要整理到purchaseList中
     */
    private List<PurchaseTimeData> purchaseItemList;
    private int reminderStatus;
    private PurchaseActivityBannerItem bannerInfo;
    private boolean hasTimeInfo;

    /**
     * These three values match the roomStatus codes 0, 1 and 2 described on the roomStatus field.
     */
    public static final int FORECAST = 0x00;
    public static final int LIVE = 0x01;
    public static final int PLAYBACK = 0x02;

    public boolean getHasTimeInfo() {
        return hasTimeInfo;
    }

    public void setHasTimeInfo(boolean hasTimeInfo) {
        this.hasTimeInfo = hasTimeInfo;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public PurchaseActivityBannerItem getBannerInfo() {
        return bannerInfo;
    }

    public void setBannerInfo(PurchaseActivityBannerItem bannerInfo) {
        this.bannerInfo = bannerInfo;
    }

    public boolean getIsSkipGoodsDetail() {
        return isSkipGoodsDetail;
    }

    public void setIsSkipGoodsDetail(boolean isSkipGoodsDetail) {
        this.isSkipGoodsDetail = isSkipGoodsDetail;
    }

    public int getReminderStatus() {
        return reminderStatus;
    }

    public void setReminderStatus(int reminderStatus) {
        this.reminderStatus = reminderStatus;
    }

    /**
     * Null until set; callers must check before iterating.
     */
    public List<PurchaseTimeData> getPurchaseItemList() {
        return purchaseItemList;
    }

    public void setPurchaseItemList(List<PurchaseTimeData> purchaseItemList) {
        this.purchaseItemList = purchaseItemList;
    }

    /**
     * Starts as an empty ArrayList, so it is non-null unless setPurchaseList(null) is called; the
     * list itself is returned, and caller edits change this object.
     */
    public List<PurchaseBaseItem> getPurchaseList() {
        return purchaseList;
    }

    public void setPurchaseList(List<PurchaseBaseItem> purchaseList) {
        this.purchaseList = purchaseList;
    }

}
