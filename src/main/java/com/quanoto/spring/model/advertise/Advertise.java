/*
 * Holds the fields that every advertisement shares: a share flag, the link the ad opens, image
 * URLs for the ad and for sharing, and the current activity URL. Each getter returns its field as
 * stored and each setter overwrites it with no checks, so null URLs and any int share flag pass
 * through unchanged.
 */
package com.quanoto.spring.model.advertise;

import java.io.Serializable;

/**
 * 广告公共字段
 */
public class Advertise implements Serializable {

    private static final long serialVersionUID = -7946449096434509680L;

    /**
     * 是否分享
     * 0不分享 1分享
     */
    private int isShare;

    /**
     * 广告跳转链接
     */
    private String adLinkUrl;

    /**
     * 广告图片url
     */
    private String adImg;

    /**
     * 分享图标url
     */
    private String shareIconUrl;

    /**
     * 分享图片url
     */
    private String shareImgUrl;

    /**
     * 当前活动URL
     */
    private String currentUrl;

    public String getAdImg() {
        return adImg;
    }

    public String getAdLinkUrl() {
        return adLinkUrl;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public int getIsShare() {
        return isShare;
    }

    public String getShareIconUrl() {
        return shareIconUrl;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public void setAdLinkUrl(String adLinkUrl) {
        this.adLinkUrl = adLinkUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    /**
     * Any int is accepted, not only the documented 0 or 1; an ad whose flag is never set reads 0,
     * which matches FloatAdvertise.ADVERTISE_CAN_NOT_SHARE.
     */
    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public void setShareIconUrl(String shareIconUrl) {
        this.shareIconUrl = shareIconUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }
}
