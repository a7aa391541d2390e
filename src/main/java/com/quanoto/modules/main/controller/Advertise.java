/*
 * Serializable data holder for an advertisement in the home pop-window hierarchy. To what
 * HomePopWindow carries, it adds the ad image and its link, the current page URL, the share icon
 * and share image URLs, and a share flag. The constructor fixes the inherited type codes, so every
 * instance starts with quanotoType 3 and subType 4.
 */
package com.quanoto.modules.main.controller;

import com.quanoto.modules.main.model.popwindow.HomePopWindow;

import java.io.Serializable;

public class Advertise extends HomePopWindow implements Serializable {
    private static final long serialVersionUID = -7946449096434509680L;
    private String shareIconUrl; // 分享时icon地址
    private String currentUrl; // 当前页面URL
    private String shareImgUrl; // 分享时客户端的分享图标
    private String adImg;
    private String adLinkUrl;
    private int isShare; //0：不可分享 1：可分享

    public Advertise() {
        // FloatAdvertise declares no constructor, so its instances get these same two codes
        // through this one.
        quanotoType = 3;
        subType = 4;
    }

    /**
     * 广告主图。
     */
    public String getAdImg() {
        return adImg;
    }

    /**
     * 广告主图跳转链接。
     */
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
    
    /**
     * 广告主图。
     */
    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    /**
     * 广告主图跳转链接。
     */
    public void setAdLinkUrl(String adLinkUrl) {
        this.adLinkUrl = adLinkUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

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
