/*
 * Data model for a home-page floating ad or popup, extending HomePopWindow, with getters and
 * setters over display, timing, red-packet and promotion fields. Static helpers start a background
 * download of an ad image or video unless AdvertiseCache already holds that URL. cloneAdvertise
 * copies a subset of fields into a fresh instance. Two comparison methods decide whether newly
 * received data differs from the current copy. Several string getters turn null into "", which
 * lets those comparisons call equals without null checks.
 */
package com.quanoto.modules.main.model.advertise;

import android.text.TextUtils;

import com.quanoto.modules.main.model.popwindow.HomePopWindow;
import com.quanoto.modules.main.model.spring.TrackInfo;
import com.quanoto.modules.net.DownloadTask;

import app.hash.StringHashUtils;

import java.io.Serializable;
import java.util.List;

import app.util4.AdvertiseCache;

/**
 * quanotoType is not declared here; it is inherited and set by the constructor.
 */
public class FloatAdvertise extends HomePopWindow {

    /**
     * A fixed serialVersionUID keeps stored instances readable after compatible field changes, as
     * long as it is left unchanged.
     */
    private static final long serialVersionUID = -2287899095155268407L;

    private String adImg;

    private int adAlphaVal;

    private String adLinkUrl;

    private String adLinkContent;

    private String adContent;

    /**
     * Both comparison methods check this type first, and checkHomeAdvertiseUpdate adds a link
     * comparison only for the value 101.
     */
    private int adType;
    /**
     * 多久后首页出现弹窗（单位：秒）
     */
    private int delayedSeconds;

    private String adId;

    private String adVideo;

    private String adname;

    private List<String> adImgsArray;

    private String currentUrl;

    private String biMark;

    private int benefitType;

    private String adLocation;

    private long startTime;

    private long endTime;

    private long nearToEndTime;

    /**
     * GoodsInfo entries are Serializable, but this list, ext and trackInfo are not carried over by
     * cloneAdvertise.
     */
    private List<GoodsInfo> goodsList;

    //广告疲劳度
    private int fatigue;

    private long redPacketId;

    private String redPacketSumMoney;

    private String scheduleId;

    private int triggerType;

    private int transparentType;

    private boolean needDraw;

    private ExtInfo ext;

    private String redeemCode;

    private String popupImg;

    private String subTitle;

    private String evnelorLink;

    private String link;

    private String title;

    private TrackInfo trackInfo;

    private int maxCount;

    /**
     * These two public fields are read directly, have no accessors and are not copied by
     * cloneAdvertise.
     */
    public String clickTitle;

    public String scmInfo;

    private int totalAmount;

    private int returnAmount;

    private String allowMoney;

    private String lotteryLink;

    private String promotionText;

    private String ruleText;

    private String buttonText;

    /**
     * 跳转链接
     */
    private String jumpLink;

    private String imgUrl;

    /**
     * Returns null for null input. Only adImg, adVideo, adLinkUrl, currentUrl, biMark, adType,
     * triggerType, adLocation, delayedSeconds, adContent, popupImg, redeemCode, adname,
     * totalAmount, returnAmount, imgUrl and quanotoType are copied. adId, alpha, times, red-packet
     * data, goodsList, ext, title, link, trackInfo and the rest keep their defaults in the copy.
     * Lists and objects that are copied are shared, not duplicated.
     */
    public static FloatAdvertise cloneAdvertise(FloatAdvertise advertise) {

        if (null == advertise) {
            return null;
        }
        FloatAdvertise floatAdvertise = new FloatAdvertise();
        // Some getters map null to "", so a null adImg, adVideo, adLinkUrl or redeemCode in the
        // source becomes an empty string in the copy, while imgUrl and popupImg keep null.
        floatAdvertise.setAdImg(advertise.getAdImg());
        floatAdvertise.setAdVideo(advertise.getAdVideo());
        floatAdvertise.setAdLinkUrl(advertise.getAdLinkUrl());
        floatAdvertise.setCurrentUrl(advertise.getCurrentUrl());
        floatAdvertise.setBiMark(advertise.getBiMark());
        floatAdvertise.setAdType(advertise.getAdType());
        floatAdvertise.setTriggerType(advertise.getTriggerType());
        floatAdvertise.setAdLocation(advertise.getAdLocation());
        floatAdvertise.setDelayedSeconds(advertise.getDelayedSeconds());
        floatAdvertise.setAdContent(advertise.getAdContent());
        floatAdvertise.setPopupImg(advertise.getPopupImg());
        floatAdvertise.setRedeemCode(advertise.getRedeemCode());
        floatAdvertise.setAdname(advertise.getAdname());
        floatAdvertise.setTotalAmount(advertise.getTotalAmount());
        floatAdvertise.setReturnAmount(advertise.getReturnAmount());
        floatAdvertise.setImgUrl(advertise.getImgUrl());
        // Copied explicitly, since the constructor resets quanotoType to 65.
        floatAdvertise.setQuanotoType(advertise.getQuanotoType());
        return floatAdvertise;
    }

    /**
     * 下载图片/视频
     */
    public static void downloadAdvertise(String url) {

        // Does nothing for a null or empty URL, or when AdvertiseCache already has a file for it.
        // Otherwise it builds a DownloadTask from the URL, the "advertise" label and
        // StringHashUtils.stringHash(url), and runs it. No listener is attached, so the caller
        // gets no result.
        if (!TextUtils.isEmpty(url) && !AdvertiseCache.hasAdvertiseFile(url)) {
            DownloadTask task = new DownloadTask(url, "advertise", StringHashUtils.stringHash(url), 0L);
            task.execute();
        }
    }

    /**
     * Uses the same guard and task as downloadAdvertise, but reports whether a download was
     * started. It returns false for an empty or already cached URL, and in that case the listener
     * is never attached.
     */
    public static boolean downloadAdLive(String url, DownloadTask.DownloadListener3 listener) {
        if (!TextUtils.isEmpty(url) && !AdvertiseCache.hasAdvertiseFile(url)) {
            DownloadTask task = new DownloadTask(url, "advertise", StringHashUtils.stringHash(url), 0L);
            // The listener is assigned before execute() so it is already in place when the task
            // starts reporting.
            task.listener = listener;
            task.execute();
            return true;
        }
        return false;
    }

    /**
     * Every new instance, clones included, starts with quanotoType 65.
     */
    public FloatAdvertise() {
        super();
        quanotoType = 65;
    }

    /**
     * adAlphaVal is treated as a percentage: 80 gives 0.8f and 0 gives fully transparent 0f. No
     * clamping happens, so 150 would give 1.5f.
     */
    public float getAdvertiseAlpha() {
        return (float) adAlphaVal / 100f;
    }

    public String getAdImg() {
        // Never returns null. checkHomeAdvertiseUpdate and checkRedPackageRainDataUpdate rely on
        // this when they call equals on the result.
        return adImg == null ? "" : adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public String getAdLinkUrl() {
        return adLinkUrl == null ? "" : adLinkUrl;
    }

    public void setAdLinkUrl(String adLinkUrl) {
        this.adLinkUrl = adLinkUrl;
    }

    public int getAdAlphaVal() {
        return adAlphaVal;
    }

    public void setAdAlphaVal(int adAlphaVal) {
        this.adAlphaVal = adAlphaVal;
    }

    public String getAdLinkContent() {
        return adLinkContent;
    }

    public void setAdLinkContent(String adLinkContent) {
        this.adLinkContent = adLinkContent;
    }

    public String getAdContent() {
        return adContent;
    }

    public void setAdContent(String adContent) {
        this.adContent = adContent;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdVideo() {
        return adVideo == null ? "" : adVideo;
    }

    public void setAdVideo(String adVideo) {
        this.adVideo = adVideo;
    }

    public String getAdname() {
        return adname;
    }

    public void setAdname(String adname) {
        this.adname = adname;
    }

    public List<String> getAdImgsArray() {
        return adImgsArray;
    }

    public void setAdImgsArray(List<String> adImgsArray) {
        this.adImgsArray = adImgsArray;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    public String getBiMark() {
        return biMark;
    }

    public void setBiMark(String biMark) {
        this.biMark = biMark;
    }

    public int getBenefitType() {
        return benefitType;
    }

    public void setBenefitType(int benefitType) {
        this.benefitType = benefitType;
    }

    public String getAdLocation() {
        return adLocation;
    }

    public void setAdLocation(String adLocation) {
        this.adLocation = adLocation;
    }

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

    public long getNearToEndTime() {
        return nearToEndTime;
    }

    public void setNearToEndTime(long nearToEndTime) {
        this.nearToEndTime = nearToEndTime;
    }

    public List<GoodsInfo> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsInfo> goodsList) {
        this.goodsList = goodsList;
    }

    public int getFatigue() {
        return fatigue;
    }

    public void setFatigue(int fatigue) {
        this.fatigue = fatigue;
    }

    public long getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(long redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getRedPacketSumMoney() {
        return redPacketSumMoney;
    }

    public void setRedPacketSumMoney(String redPacketSumMoney) {
        this.redPacketSumMoney = redPacketSumMoney;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getTriggerType() {
        return triggerType;
    }

    public void setTriggerType(int triggerType) {
        this.triggerType = triggerType;
    }

    public int getTransparentType() {
        return transparentType;
    }

    public void setTransparentType(int transparentType) {
        this.transparentType = transparentType;
    }

    public boolean isNeedDraw() {
        return needDraw;
    }

    public void setNeedDraw(boolean needDraw) {
        this.needDraw = needDraw;
    }

    public ExtInfo getExt() {
        // Never returns null. When ext is unset, each call returns a new empty ExtInfo (alertRate
        // 0, null strings) that is not stored, so changes made to it are lost.
        return ext == null ? new ExtInfo() : ext;
    }

    public void setExt(ExtInfo ext) {
        this.ext = ext;
    }

    public int getDelayedSeconds() {
        return delayedSeconds;
    }

    public void setDelayedSeconds(int delayedSeconds) {
        this.delayedSeconds = delayedSeconds;
    }

    public String getRedeemCode() {
        return redeemCode == null ? "" : redeemCode;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }

    public String getPopupImg() {
        return popupImg;
    }

    public void setPopupImg(String popupImg) {
        this.popupImg = popupImg;
    }

    /**
     * Returns true, meaning the shown ad should be refreshed, when ad is null, the types differ,
     * or the images differ. For type 101 it also compares adLinkUrl. Example: both of type 5, same
     * image, different adLinkUrl gives false; the same pair with type 101 gives true. Fields such
     * as times, title or link are never compared.
     */
    public boolean checkHomeAdvertiseUpdate(FloatAdvertise ad) {
        if (ad == null || this.getAdType() != ad.getAdType()) {
            return true;
        }
        // Both sides go through getAdImg, so null and "" count as equal, and equals cannot throw
        // here.
        if (!this.getAdImg().equals(ad.getAdImg())) {
            return true;
        } else {
            if (101 == this.getAdType()) {
                if (!this.getAdLinkUrl().equals(ad.getAdLinkUrl())) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }
    }

    /**
     * 判断红包雨数据是否有更新
     */
    public boolean checkRedPackageRainDataUpdate(FloatAdvertise floatAdvertise) {
        // Same null and type short-circuit as checkHomeAdvertiseUpdate: a null argument or a
        // different adType counts as an update.
        if (floatAdvertise == null || this.getAdType() != floatAdvertise.getAdType()) {
            return true;
        }
        // Compares the red-packet-rain contents, so another instance with identical data reports
        // no update.
        if (this.getRedPacketId() != floatAdvertise.getRedPacketId()
                || !TextUtils.equals(this.getRedPacketSumMoney(), floatAdvertise.getRedPacketSumMoney())
                || !TextUtils.equals(this.getScheduleId(), floatAdvertise.getScheduleId())
                || this.getStartTime() != floatAdvertise.getStartTime()
                || this.getEndTime() != floatAdvertise.getEndTime()
                || this.getNearToEndTime() != floatAdvertise.getNearToEndTime()
                || !this.getAdImg().equals(floatAdvertise.getAdImg())
                || (this.getAdImgsArray() == null ? floatAdvertise.getAdImgsArray() != null
                        : !this.getAdImgsArray().equals(floatAdvertise.getAdImgsArray()))) {
            // Any single differing field reaches this line. The image list is compared with
            // List.equals, which checks order, so the same URLs in a different order, or null
            // against an empty list, also count as a change.
            return true;
        }
        // title, link, adLinkUrl, fatigue and other fields outside the checked set never cause an
        // update here.
        return false;
    }

    /**
     * Plain public-field holder for extra ad settings, read through getExt.
     */
    public static class ExtInfo implements Serializable {

        private static final long serialVersionUID = 3958152460378609239L;

        public int alertRate;

        public String content;

        public String ruleKey;

        public String smallImg;
    }

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Changing these
     * fields then stops older serialized instances from loading.
     */
    public static class GoodsInfo implements Serializable {

        public String countryName;

        public String countryFlag;

        public String goodsImg;

        public String goodsTitle;

        public String moneyDiscount;
    }

    public String getSubTitle() {
        // Like title below, a null value is read back as "". This field is not copied by
        // cloneAdvertise.
        return subTitle == null ? "" : subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getEvnelorLink() {
        return evnelorLink;
    }

    public void setEvnelorLink(String evnelorLink) {
        this.evnelorLink = evnelorLink;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TrackInfo getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getTotalAmount() {
        // totalAmount and returnAmount are copied by cloneAdvertise and default to 0 when absent.
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getReturnAmount() {
        return returnAmount;
    }

    public void setReturnAmount(int returnAmount) {
        this.returnAmount = returnAmount;
    }

    public String getAllowMoney() {
        return allowMoney;
    }

    public void setAllowMoney(String allowMoney) {
        this.allowMoney = allowMoney;
    }

    public String getLotteryLink() {
        return lotteryLink;
    }

    public void setLotteryLink(String lotteryLink) {
        this.lotteryLink = lotteryLink;
    }

    public String getPromotionText() {
        return promotionText;
    }

    public void setPromotionText(String promotionText) {
        this.promotionText = promotionText;
    }

    public String getRuleText() {
        return ruleText;
    }

    public void setRuleText(String ruleText) {
        this.ruleText = ruleText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * Returns the stored value as is, possibly null. cloneAdvertise does not copy it.
     */
    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    /**
     * Copied by cloneAdvertise but, unlike adImg, returned without mapping null to "".
     */
    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
