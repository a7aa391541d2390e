/*
 * Mutable bean for one promotion icon's nine nullable fields, with no checks on any value. Its
 * three constructors all end in the nine-argument one: the mask form passes null for each argument
 * whose bit is set, and the no-argument form passes nine nulls. A field added to the class
 * therefore has to be threaded through that constructor and both delegating calls.
 */
package com.quanoto.modules.personalcenter.model;

import com.quanoto.modules.track.model.UTTrackInfoModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 营销推广位中的Icon
 */
public final class PromotionBannerIconModel implements Serializable {
    /**
     * All nine fields are plain references with no initial value; a field not supplied to a
     * constructor stays null.
     */
    private String scmInfo;
    private UTTrackInfoModel trackInfo;
    private String promotionImg;
    private String title;
    private String titleColor;
    private String linkUrl;

    private String benefit;
    private String benefitBgImg;

    private String iconBgColor;

    static {
        ReportUtil.addClassCallTime(-1180394006);
    }

    public PromotionBannerIconModel(String scmInfo, UTTrackInfoModel trackInfo, String promotionImg, String title, String titleColor, String linkUrl, String benefit, String benefitBgImg, String iconBgColor) {
        this.scmInfo = scmInfo;
        this.trackInfo = trackInfo;
        this.promotionImg = promotionImg;
        this.title = title;
        this.titleColor = titleColor;
        this.linkUrl = linkUrl;
        this.benefit = benefit;
        this.benefitBgImg = benefitBgImg;
        this.iconBgColor = iconBgColor;
    }

    // Kotlin default-argument constructor: each set bit in defaultMask replaces that argument with null.
    public PromotionBannerIconModel(String scmInfo, UTTrackInfoModel trackInfo, String promotionImg, String title, String titleColor, String linkUrl, String benefit, String benefitBgImg, String iconBgColor, int defaultMask, DefaultConstructorMarker marker) {
        // Bits follow argument order, from 1 for scmInfo up to 0x100 for iconBgColor. For example
        // mask 0x41 sets bits 1 and 0x40, so scmInfo and benefit become null while the other seven
        // arguments pass through; mask 0 passes all nine unchanged. The marker argument is never
        // read.
        this((defaultMask & 1) != 0 ? null : scmInfo, (defaultMask & 2) != 0 ? null : trackInfo,
                (defaultMask & 4) != 0 ? null : promotionImg, (defaultMask & 8) != 0 ? null : title,
                (defaultMask & 0x10) != 0 ? null : titleColor, (defaultMask & 0x20) != 0 ? null : linkUrl,
                (defaultMask & 0x40) != 0 ? null : benefit, (defaultMask & 0x80) != 0 ? null : benefitBgImg,
                (defaultMask & 0x100) != 0 ? null : iconBgColor);
    }

    /**
     * Gives the same result as the mask constructor with mask 0x1FF: every field starts null.
     */
    public PromotionBannerIconModel() {
        this(null, null, null, null, null, null, null, null, null);
    }

    /**
     * Getters and setters are final and do no copying or validation; a setter accepts null and the
     * getter then returns null.
     */
    public final String getScmInfo() {
        return scmInfo;
    }

    public final void setScmInfo(String scmInfo) {
        this.scmInfo = scmInfo;
    }

    public final UTTrackInfoModel getTrackInfo() {
        return trackInfo;
    }

    public final void setTrackInfo(UTTrackInfoModel trackInfo) {
        this.trackInfo = trackInfo;
    }

    public final String getPromotionImg() {
        return promotionImg;
    }

    public final void setPromotionImg(String promotionImg) {
        this.promotionImg = promotionImg;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getTitleColor() {
        return titleColor;
    }

    public final void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public final String getLinkUrl() {
        return linkUrl;
    }

    public final void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public final String getBenefit() {
        return benefit;
    }

    public final void setBenefit(String benefit) {
        this.benefit = benefit;
    }

    public final String getBenefitBgImg() {
        return benefitBgImg;
    }

    public final void setBenefitBgImg(String benefitBgImg) {
        this.benefitBgImg = benefitBgImg;
    }

    public final String getIconBgColor() {
        return iconBgColor;
    }

    public final void setIconBgColor(String iconBgColor) {
        this.iconBgColor = iconBgColor;
    }
}
