/*
 * Serializable model of the splash screen. The type field picks the image pair (0 or 1) or the
 * video pair (2): getLinkUrl returns the matching landing link and valid checks the matching media
 * URL, and any other type yields null or false. Getters add fallbacks: a default jump title, and a
 * 3000 ms stay time applied when the setter gets a non-positive value. reduceStayTime lowers the
 * stay time in 1000 ms steps.
 */
package com.quanoto.modules.boot.splash;

import android.text.TextUtils;

import app.util.StringHelper;

import com.quanoto.modules.main.model.spring.TrackInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 开屏页数据实体类
 */

public class SplashAdvertise implements Serializable {
    private static final long serialVersionUID = 1430752469587044453L;

    private int fullScreen;     // int     是否全屏
    private String openAdVideoLink;   //  String     视频广告落地页链接
    private String openAdImageUrl;  //  String     图片地址
    private String openAdVideoUrl;    //  String     视频地址
    private TrackInfo trackInfo;    //  页面track埋点对象
    private int type;          //  int     开屏页类型，0、1为图片 2视频广告
    private String jumpTitle;       //  广告跳转整体文本

    /**
     * shouldJump treats values 0 and 1 as jumping; any other value does not.
     */
    private int jumpType;
    private String openAdImageLink; //  String     图片广告落地页链接
    private long endAge;            //  long    结束时间
    private long startAge;          //  long    开始时间
    private int darkMode;
    private List<SplashAdItem> adList;
    private String scmInfo;
    private String adId;
    /**
     * The 3000 fallback comes only from setOpenAdStayTime; if the setter is never called, the
     * field holds 0.
     */
    private int openAdStayTime;// 停留时间  默认值为3000

    private String biMark;

    public String getJumpTitle() {
        // A null or empty title falls back to the fixed text meaning "tap to view details".
        if (TextUtils.isEmpty(jumpTitle)) {
            return "点击查看详情";
        } else {
            return jumpTitle;
        }
    }

    /**
     * 根据开屏页类型来获取开屏页跳转链接
     */
    public String getLinkUrl() {
        // For example, type 1 returns openAdImageLink, type 2 returns openAdVideoLink and type 3
        // returns null.
        switch (type) {
            case 0:
            case 1:
                return openAdImageLink;
            case 2:
                return openAdVideoLink;
            default:
                break;
        }
        return null;
    }

    public boolean valid() {
        // Validity checks the media URL, not the landing link, so an ad with media but no link
        // still counts as valid.
        switch (type) {
            case 0:
            case 1:
                return StringHelper.isNotEmpty(openAdImageUrl);
            case 2:
                return StringHelper.isNotEmpty(openAdVideoUrl);
            default:
                break;
        }
        return false;
    }

    /**
     * Static so that callers can pass a null advertise and get false back.
     */
    public static boolean shouldJump(SplashAdvertise splashAdvertise) {
        if (splashAdvertise == null) {
            return false;
        }
        return splashAdvertise.jumpType == 0 || splashAdvertise.jumpType == 1;
    }

    public String getAdId() {
        return adId;
    }

    public List<SplashAdItem> getAdList() {
        return adList;
    }

    public String getBiMark() {
        return biMark;
    }

    public int getDarkMode() {
        return darkMode;
    }

    public long getEndAge() {
        return endAge;
    }

    public int getFullScreen() {
        return fullScreen;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getOpenAdImageLink() {
        return openAdImageLink;
    }

    public String getOpenAdImageUrl() {
        return openAdImageUrl;
    }

    public int getOpenAdStayTime() {
        return openAdStayTime;
    }

    public String getOpenAdVideoLink() {
        return openAdVideoLink;
    }

    public String getOpenAdVideoUrl() {
        return openAdVideoUrl;
    }

    public String getScmInfo() {
        return scmInfo;
    }

    public long getStartAge() {
        return startAge;
    }

    public TrackInfo getTrackInfo() {
        return trackInfo;
    }

    public int getType() {
        return type;
    }

    public void reduceStayTime() {
        // There is no lower bound: 3000 drops to 2000, 1000, 0 and then -1000.
        openAdStayTime = openAdStayTime - 1000;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdList(List<SplashAdItem> adList) {
        this.adList = adList;
    }

    public void setBiMark(String biMark) {
        this.biMark = biMark;
    }

    public void setDarkMode(int darkMode) {
        this.darkMode = darkMode;
    }

    public void setEndAge(long endAge) {
        this.endAge = endAge;
    }

    public void setFullScreen(int fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setJumpTitle(String jumpTitle) {
        this.jumpTitle = jumpTitle;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setOpenAdImageLink(String openAdImageLink) {
        this.openAdImageLink = openAdImageLink;
    }

    public void setOpenAdImageUrl(String openAdImageUrl) {
        this.openAdImageUrl = openAdImageUrl;
    }

    public void setOpenAdStayTime(int openAdStayTime) {

        // For example, 0 or -5 becomes 3000, while 1500 is kept as is.
        this.openAdStayTime = openAdStayTime <= 0 ? 3000 : openAdStayTime;
    }

    public void setOpenAdVideoLink(String openAdVideoLink) {
        this.openAdVideoLink = openAdVideoLink;
    }

    public void setOpenAdVideoUrl(String openAdVideoUrl) {
        this.openAdVideoUrl = openAdVideoUrl;
    }

    public void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }

    public void setStartAge(long startAge) {
        this.startAge = startAge;
    }

    public void setTrackInfo(TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    public void setType(int type) {
        this.type = type;
    }
}
