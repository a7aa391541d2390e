/*
 * Serializable bean for an allowance popup: id, amount, title, background image, link, tracking
 * info, landing-page position, dispatch status, time window and a pre-heat period. It is exposed
 * only through plain getters and setters with no validation, defaults or null mapping, so unset
 * strings read back as null and unset numbers as 0.
 */
package com.quanoto.modules.main.model.advertise;

import com.quanoto.modules.main.model.spring.TrackInfo;

import java.io.Serializable;

public class FloatAllowance implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored instances readable across compatible field changes.
     */
    private static final long serialVersionUID = -731443507884070740L;

    /**
     * 补贴弹窗id
     */
    private String allowanceId;

    /**
     * 金额
     */
    private String money;

    /**
     * 主标题文案
     */
    private String mainTitle;

    /**
     * 背景图片url
     */
    private String bgImg;

    /**
     * 跳转链接
     */
    private String link;

    /**
     * 埋点信息
     */
    private TrackInfo trackInfo;

    /**
     * 在落地页的具体位置
     */
    private String loc;

    /**
     * 派奖状态
     */
    private int dispatchStatus;

    /**
     * 开始时间
     */
    private long startTime;

    /**
     * 结束时间
     */
    private long endTime;

    /**
     * 筹备期
     */
    private int preHotPeriod;

    public String getAllowanceId() {
        return allowanceId;
    }

    public void setAllowanceId(String allowanceId) {
        this.allowanceId = allowanceId;
    }

    /**
     * The amount is kept as a String, so no numeric parsing, rounding or formatting happens in
     * this class.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getBgImg() {
        return bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public TrackInfo getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    /**
     * A missing status stays 0, which cannot be told apart from a status actually sent as 0.
     */
    public int getDispatchStatus() {
        return dispatchStatus;
    }

    public void setDispatchStatus(int dispatchStatus) {
        this.dispatchStatus = dispatchStatus;
    }

    /**
     * startTime and endTime are raw longs with no unit or ordering enforced here, so an end before
     * the start is stored unchanged.
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * preHotPeriod is a plain int with no range check; nothing here ties it to startTime.
     */
    public int getPreHotPeriod() {
        return preHotPeriod;
    }

    public void setPreHotPeriod(int preHotPeriod) {
        this.preHotPeriod = preHotPeriod;
    }
}
