/*
 * Models one live-stream recommendation entry as SpringHorizontalGoods. It adds a room id, title,
 * start time, duration, live type, product count and reminder status, an optional coupon, and a
 * count kept both as an int and as a display string. It also implements LiveFeedType and reports
 * view type 3, the same value HorizontalGoodsModel returns.
 */
package com.quanoto.modules.netlive.model.feed;

import com.quanoto.modules.main.model.spring.SpringHorizontalGoods;
import com.quanoto.modules.netlive.model.feed.enc.LiveFeedType;

import java.io.Serializable;

@SuppressWarnings("WeakerAccess")
public class LiveRecView extends SpringHorizontalGoods implements LiveFeedType, Serializable {

    private static final long serialVersionUID = 9051894914639636175L;

    /**
     * Starts as the empty string rather than null, so reading it before setCountStr never yields
     * null; the int count is stored separately and the setters do not keep the two in step.
     */
    private String countStr = "";
    private int count;
    /**
     * Null until setCoupon is called; the CouponItemView it holds carries its own spring type.
     */
    private CouponItemView coupon;
    private LiveDurationUnit liveDuration;
    private long liveStartTime;
    private int liveType;
    private int productNum;
    private int reminderStatus;
    private long roomId;
    private String title;

    public int getCount() {
        return count;
    }

    public String getCountStr() {
        return countStr;
    }

    public CouponItemView getCoupon() {
        return coupon;
    }

    public LiveDurationUnit getLiveDuration() {
        return liveDuration;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public int getLiveType() {
        return liveType;
    }

    public int getProductNum() {
        return productNum;
    }

    public int getReminderStatus() {
        return reminderStatus;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getTitle() {
        return title;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCountStr(String countStr) {
        this.countStr = countStr;
    }

    public void setCoupon(CouponItemView coupon) {
        this.coupon = coupon;
    }

    public void setLiveDuration(LiveDurationUnit liveDuration) {
        this.liveDuration = liveDuration;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public void setReminderStatus(int reminderStatus) {
        this.reminderStatus = reminderStatus;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns 3 for every instance, whatever liveType holds.
     */
    @Override
    public int getViewType() {
        return 3;
    }

}
